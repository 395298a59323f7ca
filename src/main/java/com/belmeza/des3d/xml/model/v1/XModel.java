/*
 * Root content of a model document: a required modules element, then a required connections
 * element, plus a required name attribute. JAXB fills the fields directly, so each getter returns
 * null until the document or a setter supplies that part.
 */
package com.belmeza.des3d.xml.model.v1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-model", propOrder = {"modules", "connections"})
public class XModel
{
    @XmlElement(required = true)
    protected XModuleList modules;

    @XmlElement(required = true)
    protected XConnectionList connections;

    @XmlAttribute(required = true)
    protected String name;

    public XModuleList getModules() {
        return modules;
    }

    public void setModules(XModuleList value) {
        this.modules = value;
    }

    public XConnectionList getConnections() {
        return connections;
    }

    public void setConnections(XConnectionList value) {
        this.connections = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

}
