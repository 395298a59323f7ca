/*
 * JAXB binding of a list element whose only content is repeated widget children, held in a list
 * created on first use.
 */
package com.belmeza.tnglib.binding.training;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Wrapper holding the widgets of an animation set, in document order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-widget-list", propOrder = {
    "widget"
})
public class XWidgetList {

    // The child element name comes from this field name by JAXB's default.
    protected List<XWidget> widget;

    // Returns the live list; callers add widgets to it, as there is no setter.
    public List<XWidget> getWidget() {
        if (widget == null) {
            widget = new ArrayList<XWidget>();
        }
        return widget;
    }

    // An empty list counts as unset, the same as null.
    public boolean isSetWidget() {
        if ((widget!= null)&&(!widget.isEmpty())) {
            return true;
        }
        return false;
    }

    public void unsetWidget() {
        widget = null;
    }

}
