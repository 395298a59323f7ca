/*
 * Binds the x-disable-sensor instruction as three optional string attributes, id, objectId and
 * targetType, and adds no child elements. None is required and none has a default, so each getter
 * returns null when its attribute is absent, and the matching isSet method reports that.
 */
package com.belmeza.tnglib.binding.training;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-disable-sensor")
public class XDisableSensor
    extends XInstruction
{

    /**
     * Unlike the widget and joint instructions, even the id attribute is optional here.
     */
    @XmlAttribute
    protected String id;
    @XmlAttribute
    protected String objectId;
    @XmlAttribute
    protected String targetType;

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    public boolean isSetId() {
        return (this.id!= null);
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String value) {
        this.objectId = value;
    }

    public boolean isSetObjectId() {
        return (this.objectId!= null);
    }

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String value) {
        this.targetType = value;
    }

    public boolean isSetTargetType() {
        return (this.targetType!= null);
    }

}
