/*
 * Sequence of item elements under items, each unmarshalled into an XItem in document order.
 */
package com.belmeza.binding.collision;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Items, in document order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "itemList", propOrder = {
    "item"
})
public class XItemList {

    protected List<XItem> item;

    // Created on first access and returned live; there is no setter, so edits go through this
    // list.
    public List<XItem> getItem() {
        if (item == null) {
            item = new ArrayList<XItem>();
        }
        return this.item;
    }

}
