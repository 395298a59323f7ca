/*
 * Shows a WSphere in the properties window with its name, radius, location and scale. setR records
 * whether the radius changed and calls updateBody. createShape moves the sphere to the location,
 * applies the scaled radius and returns the sphere's face array.
 */
package com.belmeza.ge.ui.support.properties;

import com.belmeza.geometry.WFaceArray;
import com.belmeza.collision.geometries.WSphere;

import com.belmeza.ge.domain.CollisionStructureNode;

public class SphereProperties extends CSGeometryProperties {
    private final WSphere sphere;
    private Double radius;

    public SphereProperties(CollisionStructureNode csNode, WSphere sb) {
        super(csNode);
        sphere = sb;
        radius = new Double(sphere.radius);

        properties.add(nameProperty);
        properties.add(newProperty("r", "Radius", radius));
        properties.add(locationProperty);
        properties.add(scaleProperty);
    }

    public Double getR() {
        return radius;
    }

    public void setR(Double nv) {
        changed = !equals(radius, nv);
        radius = nv;
        updateBody();
    }

    @Override
    protected final WFaceArray createShape() {
        sphere.getGeomTransform().setTranslation(location.toW3Vector());
        // The radius field stays unscaled and the sphere gets radius times scale, so a radius of 2
        // with a scale of 1.5 gives 3.
        sphere.radius = radius * scale;
        return sphere.createFaceArray();
    }

    @Override
    public final String toString() {
        return "Sphere";
    }
}
