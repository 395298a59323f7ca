/*
 * Holds the three side lengths of a box as JAXB-bound XML attributes of the x-box-object type.
 * Each is a nullable Double, so an attribute left out of the XML stays null and the getters return
 * that null without applying any default.
 */
package com.belmeza.binding.parametric;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Box given by its full side lengths.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-box-object")
public class XBoxObject {

    /**
     * Full length along x, not a half-extent; null when the xSideLenght attribute is absent.
     */
    @XmlAttribute(name = "xSideLenght")
    protected Double xSideLenght;
    @XmlAttribute(name = "ySideLenght")
    protected Double ySideLenght;
    @XmlAttribute(name = "zSideLenght")
    protected Double zSideLenght;

    public Double getXSideLenght() {
        return xSideLenght;
    }

    public void setXSideLenght(Double value) {
        this.xSideLenght = value;
    }

    public Double getYSideLenght() {
        return ySideLenght;
    }

    public void setYSideLenght(Double value) {
        this.ySideLenght = value;
    }

    public Double getZSideLenght() {
        return zSideLenght;
    }

    public void setZSideLenght(Double value) {
        this.zSideLenght = value;
    }

}
