/*
 * Binds the x-attach-widget instruction: three required vectors snapPoint, targetPoint and offset,
 * an optional callout resource, and the attributes widgetId and floating. Object fields start
 * null, and their isSet methods test for null.
 */
package com.belmeza.tnglib.binding.training;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-attach-widget", propOrder = {
    "snapPoint",
    "targetPoint",
    "offset",
    "callout"
})
public class XAttachWidget
    extends XInstruction
{

    @XmlElement(required = true)
    protected X3Vector snapPoint;
    @XmlElement(required = true)
    protected X3Vector targetPoint;
    @XmlElement(required = true)
    protected X3Vector offset;
    // The only optional element here; isSetCallout tells whether it was given.
    protected XParametricResource callout;
    @XmlAttribute(required = true)
    protected String widgetId;
    // A primitive boolean, so it is false until set and cannot record whether the attribute was
    // present.
    @XmlAttribute(required = true)
    protected boolean floating;

    public X3Vector getSnapPoint() {
        return snapPoint;
    }

    public void setSnapPoint(X3Vector value) {
        this.snapPoint = value;
    }

    public boolean isSetSnapPoint() {
        return (this.snapPoint!= null);
    }

    public X3Vector getTargetPoint() {
        return targetPoint;
    }

    public void setTargetPoint(X3Vector value) {
        this.targetPoint = value;
    }

    public boolean isSetTargetPoint() {
        return (this.targetPoint!= null);
    }

    public X3Vector getOffset() {
        return offset;
    }

    public void setOffset(X3Vector value) {
        this.offset = value;
    }

    public boolean isSetOffset() {
        return (this.offset!= null);
    }

    public XParametricResource getCallout() {
        return callout;
    }

    public void setCallout(XParametricResource value) {
        this.callout = value;
    }

    public boolean isSetCallout() {
        return (this.callout!= null);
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

    public boolean isFloating() {
        return floating;
    }

    public void setFloating(boolean value) {
        this.floating = value;
    }

    // Returns true because a primitive floating has no unset state. A document without the
    // attribute and one with floating false look the same after unmarshalling.
    public boolean isSetFloating() {
        return true;
    }

}
