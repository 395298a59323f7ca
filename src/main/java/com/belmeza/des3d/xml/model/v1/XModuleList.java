/*
 * Holds the module instances of a model, each read and written as a module-instance element, with
 * the list created on first use.
 */
package com.belmeza.des3d.xml.model.v1;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-module-list", propOrder = {"moduleInstance"})
public class XModuleList
{
    @XmlElement(name = "module-instance")
    protected List<XModuleInstance> moduleInstance;

    // Never returns null; the returned list is the stored one, so additions to it appear in
    // marshalled output.
    public List<XModuleInstance> getModuleInstance() {
        if (moduleInstance == null) {
            moduleInstance = new ArrayList<>();
        }
        return this.moduleInstance;
    }

}
