/*
 * Binds x-rhombus-object to three optional Double attributes, two diagonals and a height, bound
 * directly to fields without checks.
 */
package com.belmeza.binding.parametric;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Rhombus prism given by its full diagonals and height.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-rhombus-object")
public class XRhombusObject {

    /**
     * Full diagonal length along x; null means the attribute was absent.
     */
    @XmlAttribute(name = "xDiagonal")
    protected Double xDiagonal;
    @XmlAttribute(name = "yDiagonal")
    protected Double yDiagonal;
    /**
     * Null when the height attribute is absent; unboxing a null here throws NullPointerException,
     * so check it before use.
     */
    @XmlAttribute(name = "height")
    protected Double height;

    public Double getXDiagonal() {
        return xDiagonal;
    }

    public void setXDiagonal(Double value) {
        this.xDiagonal = value;
    }

    public Double getYDiagonal() {
        return yDiagonal;
    }

    public void setYDiagonal(Double value) {
        this.yDiagonal = value;
    }

    public Double getHeight() {
        return height;
    }

    public void setHeight(Double value) {
        this.height = value;
    }

}
