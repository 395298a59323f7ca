/*
 * Root content of a collision-items document, wrapping the single required items element that
 * holds every XItem.
 */
package com.belmeza.binding.collision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Collision items document: the items and their include or exclude lists.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "collisionItemsList", propOrder = {
    "items"
})
public class XCollisionItemsList {

    @XmlElement(required = true)
    protected XItemList items;

    // Null when the element was absent on input, since the required flag does not create it.
    public XItemList getItems() {
        return items;
    }

    public void setItems(XItemList value) {
        this.items = value;
    }

}
