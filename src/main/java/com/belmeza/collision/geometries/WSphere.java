/*
 * Models a sphere collision volume as a radius plus a center taken from the translation column of
 * its transform. contains switches on the other geometry's type and hands the pair to the matching
 * WSphereIntersector overload, which answers NONE, INTERSECTS or CONTAINS. The scale methods
 * multiply both the radius and the center's translation. createFaceArray builds a renderable mesh
 * from a parametric sphere of the same radius, placed by geomTransform.
 */
package com.belmeza.collision.geometries;

import com.belmeza.geometry.WFaceArray;
import com.belmeza.matrix.W3Vector;

public class WSphere extends AWVolumetric {
	/**
	 * Scaled in place by scale, so after a call it no longer matches the value passed to the
	 * constructor.
	 */
	public double radius;
	
	public WSphere(double radius) {
		this.radius = radius;
	}
	
	public WSphere(W3Vector center, double radius) {
		this.geomTransform.setTranslation(center);
		this.radius = radius;
	}
	
	@Override
    public int contains(AWGeometry geom) {
        WGeometryType type = geom.getType();
        switch (type) {
        case BOX: {
            return WSphereIntersector.contains(this, (WBox)geom);
        }
        case CYLINDER: {
            return WSphereIntersector.contains(this, (WCylinder)geom);
        }
        case SPHERE: {
            return WSphereIntersector.contains(this, (WSphere)geom);
        }
        case CAPSULE: {
            return WSphereIntersector.contains(this, (WCapsule)geom);
        }
        case TRIMESH: {
            return WSphereIntersector.contains(this, (WTriMesh)geom);
        }
        default: {
            // Unhandled geometry types are reported as apart, never as touching.
            return WGeometryIntersector.NONE;
        }
        }
    }
	
	@Override
	public void scale(double scale) {
		// The center translation is scaled together with the radius, so the sphere scales about
		// the origin: radius 2 at (1,0,0) scaled by 3 becomes radius 6 at (3,0,0).
		this.geomTransform.m03 *= scale;
		this.geomTransform.m13 *= scale;
		this.geomTransform.m23 *= scale;
		this.radius *= scale;
	}

	@Override
	public void scale(W3Vector scaleVector) {
		// A sphere cannot stretch unevenly, so only the largest component is used: (1,2,3) scales
		// the sphere by 3.
		this.scale(Math.max(scaleVector.x, Math.max(scaleVector.y, scaleVector.z)));
	}
	
	@Override
	public boolean isPointInside(double x, double y, double z) {
		final double xx = x - this.transform.m03;
		final double yy = y - this.transform.m13;
		final double zz = z - this.transform.m23;
		// Compares squared distance with squared radius to avoid a square root; the small
		// tolerance lets points lying on the surface count as inside.
		return (xx*xx+yy*yy+zz*zz - this.radius*this.radius) < 1.52587890625e-05;
	}
	
	
	@Override
	public WFaceArray createFaceArray() {
		// The fully qualified name is needed because the parametric class has the same simple name
		// as this class.
		WFaceArray fa = new com.belmeza.geometry.parametric.WSphere(this.radius).createFaceArray();
		fa.transform(this.geomTransform);
		return fa;
	}

	@Override
	public WGeometryType getType() {
		return WGeometryType.SPHERE;
	}
	
	@Override
	public String toString() {
		return String.format("WSphere[%n%s%n  <%f>]", this.transform.toString(), this.radius);
	}

	@Override
	public AWGeometry clone() {
		return clone(new WSphere(this.radius));
	}
}
