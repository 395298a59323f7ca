/*
 * Binds a triangle mesh geometry whose points and vertices are required child elements kept as raw
 * strings, written points first as propOrder sets.
 */
package com.belmeza.binding.collision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Triangle mesh: comma-separated x y z points and comma-separated faces of three point indices.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "triMeshType", propOrder = {
    "points",
    "vertices"
})
public class XTriMeshType
    extends XGeometryType
{

    // Text is stored unparsed, and nothing here splits or checks it; an absent element leaves
    // null.
    @XmlElement(required = true)
    protected String points;
    @XmlElement(required = true)
    protected String vertices;

    public String getPoints() {
        return points;
    }

    public void setPoints(String value) {
        this.points = value;
    }

    public String getVertices() {
        return vertices;
    }

    public void setVertices(String value) {
        this.vertices = value;
    }

}
