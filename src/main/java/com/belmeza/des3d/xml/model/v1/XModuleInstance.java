package com.belmeza.des3d.xml.model.v1;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * One module of the model: its name and module type are required attributes, and each "param"
 * child sets one of the module's parameters.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-module-instance", propOrder = {"param"})
public class XModuleInstance
{
    // This stays null until a param element is read or getParam is first called, so an instance
    // without param children keeps it null. Read it through getParam.
    protected List<XParam> param;

    // The name other elements of the model, such as connections, use to refer to this module.
    @XmlAttribute(required = true)
    protected String name;

    // The module type, resolved to a module template by the templates manager.
    @XmlAttribute(required = true)
    protected String type;

    // Never returns null; returns the live list for in-place changes.
    public List<XParam> getParam() {
        // Created lazily so callers always get a list. Changes to the returned list are what gets
        // marshalled.
        if (param == null) {
            param = new ArrayList<>();
        }
        return this.param;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String value) {
        this.type = value;
    }

}
