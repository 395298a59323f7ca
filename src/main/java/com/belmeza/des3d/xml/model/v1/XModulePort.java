package com.belmeza.des3d.xml.model.v1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * One end of a connection: the module instance by name and one of its ports by name, both
 * required attributes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-module-port")
public class XModulePort
{
    /**
     * Refers to a module instance by its name attribute. The requirement is enforced only under
     * schema validation.
     */
    @XmlAttribute(required = true)
    protected String module;

    /**
     * Names a port of that module's type.
     */
    @XmlAttribute(required = true)
    protected String port;

    public String getModule() {
        return module;
    }

    public void setModule(String value) {
        this.module = value;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String value) {
        this.port = value;
    }

}
