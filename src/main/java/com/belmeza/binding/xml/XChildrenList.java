/*
 * Holds an element's child nodes as one list typed by XIdReferenceable, the common type of the
 * four allowed node classes; JAXB picks each class from the element name.
 */
package com.belmeza.binding.xml;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

/**
 * Children of an element, in document order; each is an XBody, XGroup, XAssembly or XInclude.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-children-list", propOrder = {
    "childrenArray"
})
public class XChildrenList {

    @XmlElements({
        @XmlElement(name = "body", type = XBody.class),
        @XmlElement(name = "group", type = XGroup.class),
        @XmlElement(name = "assembly", type = XAssembly.class),
        @XmlElement(name = "include", type = XInclude.class)
    })
    protected List<XIdReferenceable> childrenArray;

    // Created lazily and returned live; with no setter, children are added through this list.
    public List<XIdReferenceable> getChildrenArray() {
        if (childrenArray == null) {
            childrenArray = new ArrayList<XIdReferenceable>();
        }
        return this.childrenArray;
    }

    // Reports false for an empty list as well as for null.
    public boolean isSetChildrenArray() {
        return ((this.childrenArray!= null)&&(!this.childrenArray.isEmpty()));
    }

    // Resets to null; the next getChildrenArray call creates a new empty list.
    public void unsetChildrenArray() {
        this.childrenArray = null;
    }

}
