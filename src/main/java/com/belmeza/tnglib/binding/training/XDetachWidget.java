/*
 * Binds the x-detach-widget instruction, an XInstruction that adds no child elements and one
 * required widgetId attribute. widgetId is null until set or unmarshalled, and isSetWidgetId tests
 * exactly that.
 */
package com.belmeza.tnglib.binding.training;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-detach-widget")
public class XDetachWidget
    extends XInstruction
{

    @XmlAttribute(required = true)
    protected String widgetId;

    public String getWidgetId() {
        return widgetId;
    }

    public void setWidgetId(String value) {
        this.widgetId = value;
    }

    public boolean isSetWidgetId() {
        return (this.widgetId!= null);
    }

}
