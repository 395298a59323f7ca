/*
 * Binds an include or exclude list of an XItem as repeated item elements, each read into an
 * XItemRef.
 */
package com.belmeza.binding.collision;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * List of item references.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "collisionItemList", propOrder = {
    "item"
})
public class XCollisionItemList {

    protected List<XItemRef> item;

    // Created lazily and returned live; with no setter, references are added to it directly.
    public List<XItemRef> getItem() {
        if (item == null) {
            item = new ArrayList<XItemRef>();
        }
        return this.item;
    }

}
