/*
 * Holds a group of ports as repeated port elements; XModule uses one for its in-ports and one for
 * its out-ports.
 */
package com.belmeza.des3d.xml.module.v1;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-port-list", propOrder = {"port"})
public class XPortList
{
    protected List<XPort> port;

    // Creates the list lazily, so it is never null; the caller edits the returned list in place.
    public List<XPort> getPort() {
        if (port == null) {
            port = new ArrayList<>();
        }
        return this.port;
    }

}
