/*
 * Holds the nested geometries of a structures root or of one geometry's children element, as one
 * mixed list that keeps document order across element kinds.
 */
package com.belmeza.binding.collision;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

/**
 * List of collision geometries, in document order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "childrenList", propOrder = {
    "boxOrSphereOrCylinder"
})
public class XChildrenList {

    // The element name decides the class created, so a capsule element becomes an XCapsuleType; on
    // output, each entry's class picks its element name.
    @XmlElements({
        @XmlElement(name = "box", type = XBoxType.class),
        @XmlElement(name = "sphere", type = XSphereType.class),
        @XmlElement(name = "cylinder", type = XCylinderType.class),
        @XmlElement(name = "capsule", type = XCapsuleType.class),
        @XmlElement(name = "trimesh", type = XTriMeshType.class)
    })
    protected List<XGeometryType> boxOrSphereOrCylinder;

    // Created on first call and returned live, with no setter; callers change this list in place.
    public List<XGeometryType> getBoxOrSphereOrCylinder() {
        if (boxOrSphereOrCylinder == null) {
            boxOrSphereOrCylinder = new ArrayList<XGeometryType>();
        }
        return this.boxOrSphereOrCylinder;
    }

}
