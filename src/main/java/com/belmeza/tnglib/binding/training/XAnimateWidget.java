/*
 * Binds the x-animate-widget instruction: a widget id and a duration, both required XML
 * attributes, plus an ordered list of interpolator child elements. It extends XInstruction, and
 * the list follows a lazy pattern: getInterpolator creates it, isSetInterpolator reports false for
 * a null or empty list, and unsetInterpolator drops it.
 */
package com.belmeza.tnglib.binding.training;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-animate-widget", propOrder = {
    "interpolator"
})
public class XAnimateWidget
    extends XInstruction
{

    protected List<XInterpolator> interpolator;
    @XmlAttribute(required = true)
    protected String widgetId;
    @XmlAttribute(required = true)
    protected BigInteger duration;

    public List<XInterpolator> getInterpolator() {
        if (interpolator == null) {
            interpolator = new ArrayList<XInterpolator>();
        }
        return this.interpolator;
    }

    // An empty list counts as unset, so calling getInterpolator alone never makes this true.
    public boolean isSetInterpolator() {
        return ((this.interpolator!= null)&&(!this.interpolator.isEmpty()));
    }

    public void unsetInterpolator() {
        this.interpolator = null;
    }

    public String getWidgetId() {
        return widgetId;
    }

    public void setWidgetId(String value) {
        this.widgetId = value;
    }

    public boolean isSetWidgetId() {
        return (this.widgetId!= null);
    }

    public BigInteger getDuration() {
        return duration;
    }

    public void setDuration(BigInteger value) {
        this.duration = value;
    }

    public boolean isSetDuration() {
        return (this.duration!= null);
    }

}
