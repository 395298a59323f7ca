package com.belmeza.binding.collision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Reference to an item by its id (refid) or by a pattern ending in '*' (match).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "itemRef")
public class XItemRef {

    /**
     * Both attributes are optional and neither is required over the other; either may be null.
     */
    @XmlAttribute(name = "refid")
    protected String refid;
    @XmlAttribute(name = "match")
    protected String match;

    public String getRefid() {
        return refid;
    }

    public void setRefid(String value) {
        this.refid = value;
    }

    public String getMatch() {
        return match;
    }

    public void setMatch(String value) {
        this.match = value;
    }

}
