/*
 * Wraps an element's frames as a list filled from repeated frame child elements in document order.
 */
package com.belmeza.binding.xml;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Named frames of an element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-frame-list", propOrder = {
    "framesArray"
})
public class XFrameList {

    @XmlElement(name = "frame")
    protected List<XFrame> framesArray;

    // Created lazily and returned live, never null; with no setter, frames are added through it.
    public List<XFrame> getFramesArray() {
        if (framesArray == null) {
            framesArray = new ArrayList<XFrame>();
        }
        return this.framesArray;
    }

    // False for both null and an empty list.
    public boolean isSetFramesArray() {
        return ((this.framesArray!= null)&&(!this.framesArray.isEmpty()));
    }

    public void unsetFramesArray() {
        this.framesArray = null;
    }

}
