/*
 * Binds the animation-set root content: a list of XAnimation elements followed by one required
 * widgets element, in the order propOrder fixes.
 */
package com.belmeza.tnglib.binding.training;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-animation-set", propOrder = {
    "animation",
    "widgets"
})
public class XAnimationSet {

    protected List<XAnimation> animation;
    // Required only in the schema sense; the field stays null until setWidgets or unmarshalling
    // fills it, which isSetWidgets reports.
    @XmlElement(required = true)
    protected XWidgetList widgets;

    public List<XAnimation> getAnimation() {
        if (animation == null) {
            animation = new ArrayList<XAnimation>();
        }
        return this.animation;
    }

    // True only when the list exists and holds at least one animation.
    public boolean isSetAnimation() {
        return ((this.animation!= null)&&(!this.animation.isEmpty()));
    }

    public void unsetAnimation() {
        this.animation = null;
    }

    public XWidgetList getWidgets() {
        return widgets;
    }

    public void setWidgets(XWidgetList value) {
        this.widgets = value;
    }

    public boolean isSetWidgets() {
        return (this.widgets!= null);
    }

}
