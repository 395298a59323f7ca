package com.belmeza.ge.ui.support.properties;

import com.l2fprod.common.propertysheet.DefaultProperty;
import com.belmeza.CylinderGeometry;
import com.belmeza.FaceArray;
import com.belmeza.Matrix;
import com.belmeza.Matrix3;
import com.belmeza.Vector3;
import com.belmeza.ge.domain.CollisionStructureNode;

/**
 * Property model for a cylinder, built the same way as the capsule model.
 */
public class CylinderProperties extends CSGeometryProperties {

    private final CylinderGeometry geometry;
    private Location axis = new Location();
    private Double radius;
    private Double semiHeight;

    public CylinderProperties(CollisionStructureNode node, CylinderGeometry geometry) {
        super(node);
        this.geometry = geometry;
        radius = new Double(geometry.d);
        semiHeight = new Double(geometry.e);

        final Matrix3 m = geometry.a();
        // The axis starts as local +Z rotated by the geometry's current rotation.
        Vector3 a = new Vector3(0.0, 0.0, 1.0);
        Matrix m2 = new Matrix();
        m.a(m2);
        m2.a(a);
        this.axis.setX(a.x);
        this.axis.setY(a.y);
        this.axis.setZ(a.z);
        this.axis.setObserver(observer);

        properties.add(nameProperty);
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
        // Detaching the old axis keeps its later edits from rebuilding this body.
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
    protected final FaceArray createShape() {
        // Only the direction of the axis is used; its length is removed by normalizing.
        final Vector3 x = axis.toW3Vector();
        x.normalize();
        Matrix m = Matrix.b(x);
        geometry.a().b(m);
        geometry.a().c(location.toW3Vector());

        // Scale is applied when the shape is built and is never stored into radius or height.
        geometry.d = radius * scale;
        geometry.e = semiHeight * scale;

        return geometry.b();
    }

    @Override
    public final String toString() {
        return "Cylinder";
    }
}
