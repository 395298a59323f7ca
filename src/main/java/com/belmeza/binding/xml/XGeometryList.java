/*
 * Binds a repeated geometry element to a list that is created lazily and has no setter, so callers
 * add items through getGeometryArray.
 */
package com.belmeza.binding.xml;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Geometries of a body that is made of several geometry files.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "x-geometry-list", propOrder = {
    "geometryArray"
})
public class XGeometryList {

    @XmlElement(name = "geometry")
    protected List<XGeometry> geometryArray;

    // Creates the list on first call and returns the live list, so items added to it are
    // marshalled. After unsetGeometryArray, the next call starts a new empty list.
    public List<XGeometry> getGeometryArray() {
        if (geometryArray == null) {
            geometryArray = new ArrayList<XGeometry>();
        }
        return this.geometryArray;
    }

    public boolean isSetGeometryArray() {
        return ((this.geometryArray!= null)&&(!this.geometryArray.isEmpty()));
    }

    public void unsetGeometryArray() {
        this.geometryArray = null;
    }

}
