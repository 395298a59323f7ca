/*
 * Binds one collision item: a required id, plus optional exclude and include lists of XItemRef
 * that are written in that order, exclude first.
 */
package com.belmeza.binding.collision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Named item with optional lists of items it collides with (include) or not (exclude).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "item", propOrder = {
    "exclude",
    "include"
})
public class XItem {

    // Each list is null when its element is absent; an item may carry either, both or neither.
    protected XCollisionItemList exclude;
    protected XCollisionItemList include;
    // A String, so a missing id stays null unless schema validation rejects the input.
    @XmlAttribute(name = "id", required = true)
    protected String id;

    public XCollisionItemList getExclude() {
        return exclude;
    }

    public void setExclude(XCollisionItemList value) {
        this.exclude = value;
    }

    public XCollisionItemList getInclude() {
        return include;
    }

    public void setInclude(XCollisionItemList value) {
        this.include = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

}
