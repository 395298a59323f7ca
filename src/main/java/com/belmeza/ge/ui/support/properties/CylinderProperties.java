/*
 * Cylinder property set covering radius, semi-height, location, axis direction and scale. The
 * constructor derives the axis by rotating +Z through the transform's rotation, and createShape
 * rebuilds the rotation from the edited axis with rotationFromZ, then writes translation and
 * scaled sizes into the cylinder. setR, setH, setAxis and the inherited setters each record
 * whether the value changed and call updateBody.
 */
package com.belmeza.ge.ui.support.properties;

import com.belmeza.collision.geometries.WCylinder;
import com.belmeza.geometry.WFaceArray;
import com.belmeza.matrix.WRMatrix;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.matrix.W3Vector;

import com.l2fprod.common.propertysheet.DefaultProperty;
import com.belmeza.ge.domain.CollisionStructureNode;

public class CylinderProperties extends CSGeometryProperties {

    private final WCylinder geometry;
    private Location axis = new Location();
    private Double radius;
    private Double semiHeight;

    public CylinderProperties(CollisionStructureNode node, WCylinder geometry) {
        super(node);
        this.geometry = geometry;
        radius = new Double(geometry.radius);
        semiHeight = new Double(geometry.h);

        // Turning +Z by the present rotation gives the axis; a half turn about X, for example,
        // yields (0, 0, -1).
        final WHMatrix m = geometry.getGeomTransform();
        W3Vector a = new W3Vector(0.0, 0.0, 1.0);
        WRMatrix m2 = new WRMatrix();
        m.getRotationMatrix(m2);
        m2.rotate(a);
        this.axis.setX(a.x);
        this.axis.setY(a.y);
        this.axis.setZ(a.z);
        // The observer is set last so that seeding the axis does not trigger a rebuild.
        this.axis.setObserver(observer);

        properties.add(nameProperty);
        // These property names select the getR/setR and getH/setH pairs when the sheet writes
        // edits back.
        properties.add(newProperty("r", "Radius", radius));
        properties.add(newProperty("h", "Semi-Height", semiHeight));
        properties.add(locationProperty);

        final DefaultProperty a2 = newProperty("axis", "Axis", axis);
        a2.addSubProperties(axis.getProperties());
        properties.add(a2);
        properties.add(scaleProperty);
    }

    public Location getAxis() {
        return axis;
    }

    public void setAxis(Location axis) {
        changed = !equals(this.axis, axis);
        if (this.axis != null) {
            this.axis.setObserver(null);
        }
        this.axis = axis;
        if (this.axis != null) {
            // Edits to the new axis's components now reach updateBody through the shared observer.
            this.axis.setObserver(observer);
        }
        updateBody();
    }

    public Double getH() {
        return semiHeight;
    }

    public void setH(Double semiHeight) {
        changed = !equals(this.semiHeight, semiHeight);
        this.semiHeight = semiHeight;
        updateBody();
    }

    public Double getR() {
        return radius;
    }

    public void setR(Double radius) {
        changed = !equals(this.radius, radius);
        this.radius = radius;
        updateBody();
    }

    @Override
    protected final WFaceArray createShape() {
        final W3Vector x = axis.toW3Vector();
        // Only the direction matters after normalising; an axis of (0, 0, -1) becomes a half turn
        // about X in rotationFromZ.
        x.normalize();
        WRMatrix m = rotationFromZ(x);
        geometry.getGeomTransform().setRotation(m);
        geometry.getGeomTransform().setTranslation(location.toW3Vector());

        // For example semi-height 1.5 with scale 2 gives a geometry h of 3, and the stored
        // semiHeight stays 1.5.
        geometry.radius = radius * scale;
        geometry.h = semiHeight * scale;

        return geometry.createFaceArray();
    }

    @Override
    public final String toString() {
        return "Cylinder";
    }
}
