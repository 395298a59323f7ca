/*
 * Holds one link between two module ports. It is read and written as a port-out element followed
 * by a port-in element, in the order propOrder fixes, and field access means JAXB reads and sets
 * the fields directly rather than through the getters.
 */
package com.belmeza.des3d.xml.model.v1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-connection", propOrder = {"portOut", "portIn"})
public class XConnection
{
    @XmlElement(name = "port-out", required = true)
    protected XModulePort portOut;

    @XmlElement(name = "port-in", required = true)
    protected XModulePort portIn;

    public XModulePort getPortOut() {
        return portOut;
    }

    public void setPortOut(XModulePort value) {
        this.portOut = value;
    }

    public XModulePort getPortIn() {
        return portIn;
    }

    public void setPortIn(XModulePort value) {
        this.portIn = value;
    }

}
