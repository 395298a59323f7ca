/*
 * Capsule property set covering radius, semi-height, location, axis direction and scale. The
 * orientation is held as a direction, not an angle: the constructor rotates +Z by the transform's
 * rotation, and createShape turns the edited direction back into a rotation with rotationFromZ.
 * Edits come through setR, setH, setAxis and the inherited setters, each ending in updateBody.
 */
package com.belmeza.ge.ui.support.properties;

import com.belmeza.collision.geometries.WCapsule;
import com.belmeza.geometry.WFaceArray;
import com.belmeza.matrix.WRMatrix;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.matrix.W3Vector;

import com.l2fprod.common.propertysheet.DefaultProperty;
import com.belmeza.ge.domain.CollisionStructureNode;

public class CapsuleProperties extends CSGeometryProperties {

    private final WCapsule geometry;
    private Location axis = new Location();
    private Double radius;
    private Double semiHeight;

    public CapsuleProperties(CollisionStructureNode node, WCapsule geometry) {
        super(node);
        this.geometry = geometry;
        radius = new Double(geometry.radius);
        semiHeight = new Double(geometry.h);

        // The axis is +Z carried through the current rotation, so an identity rotation yields (0,
        // 0, 1).
        final WHMatrix m = geometry.getGeomTransform();
        W3Vector a = new W3Vector(0.0, 0.0, 1.0);
        WRMatrix m2 = new WRMatrix();
        m.getRotationMatrix(m2);
        m2.rotate(a);
        axis.setX(a.x);
        axis.setY(a.y);
        axis.setZ(a.z);
        // Attached after seeding so that the three set calls above do not rebuild the body.
        axis.setObserver(observer);

        properties.add(nameProperty);
        // The names "r" and "h" match the getR/setR and getH/setH accessors that the binding
        // writes through.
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
        // A null argument is counted as a change because the helper never treats null as equal.
        changed = !equals(this.axis, axis);
        if (this.axis != null) {
            this.axis.setObserver(null);
        }
        this.axis = axis;
        if (this.axis != null) {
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
        // Normalising makes the typed length irrelevant, so (0, 0, 2) orients the capsule the same
        // as (0, 0, 1).
        x.normalize();
        WRMatrix m = rotationFromZ(x);
        geometry.getGeomTransform().setRotation(m);
        geometry.getGeomTransform().setTranslation(location.toW3Vector());

        // Stored values stay unscaled: radius 0.5 with scale 2 gives a geometry radius of 1.0.
        geometry.radius = radius * scale;
        geometry.h = semiHeight * scale;

        return geometry.createFaceArray();
    }

    @Override
    public final String toString() {
        return "Capsuler";
    }
}
