/*
 * Holds the connections of a model as repeated connection elements, with the list created on first
 * use.
 */
package com.belmeza.des3d.xml.model.v1;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-connection-list", propOrder = {"connection"})
public class XConnectionList
{
    protected List<XConnection> connection;

    // Returns the stored list and never null; callers add connections by changing this list, since
    // there is no setter.
    public List<XConnection> getConnection() {
        if (connection == null) {
            connection = new ArrayList<>();
        }
        return this.connection;
    }

}
