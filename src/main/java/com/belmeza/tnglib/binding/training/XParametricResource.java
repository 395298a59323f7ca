/*
 * Binds a resource identified by a required type string that carries an ordered list of XParam
 * children. XInterpolator is named as a subtype so JAXB knows it whenever this class is bound. The
 * param list is created on first access and has no setter.
 */
package com.belmeza.tnglib.binding.training;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-parametric-resource", propOrder = {
    "param"
})
@XmlSeeAlso({
    XInterpolator.class
})
public class XParametricResource {

    // Maps to repeated param child elements, the only entry in propOrder; it is null until first
    // accessed or read.
    protected List<XParam> param;
    @XmlAttribute(required = true)
    protected String type;

    public List<XParam> getParam() {
        if (param == null) {
            param = new ArrayList<XParam>();
        }
        return param;
    }

    // Returns false both for a null list and for an empty one.
    public boolean isSetParam() {
        if ((param!= null)&&(!param.isEmpty())) {
            return true;
        }
        return false;
    }

    public void unsetParam() {
        param = null;
    }

    public String getType() {
        return type;
    }

    public void setType(String value) {
        this.type = value;
    }

    public boolean isSetType() {
        if (type!= null) {
            return true;
        }
        return false;
    }

}
