package com.belmeza.collision.geometries;

import com.belmeza.collision.utils.WCounter;
import com.belmeza.geometry.WFaceArray;
import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.matrix.WRMatrix;

/**
 * The WBox class represents a collision box.
 */
public class WBox extends AWVolumetric
{
    /**
     * The half extents of the box.
     */
    public double x, y, z;

    /**
     * Built lazily and shared across calls to getTriMesh; each call re-transforms this same
     * instance.
     */
    private WTriMesh triMesh;

    /**
     * Creates a new WBox at the origins with the given dimensions.
     *
     * @param x X dimension.
     * @param y Y dimension.
     * @param z Z dimension.
     */
    public WBox(final double x, final double y, final double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Creates a new WBox with the given offset (translation) and dimensions.
     *
     * @param offset A vector that represents a translation.
     * @param x X dimension.
     * @param y Y dimension.
     * @param z Z dimension.
     */
    public WBox(final W3Vector offset, final double x, final double y, final double z) {
        geomTransform.setTranslation(offset);
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Creates a new WBox with the given offset (translation), rotation, and dimensions.
     *
     * @param offset A vector that represents a translation.
     * @param rotation The rotation matrix.
     * @param x X dimension.
     * @param y Y dimension.
     * @param z Z dimension.
     */
    public WBox(final W3Vector offset, final WRMatrix rotation, final double x, final double y,
                final double z) {
        geomTransform.setTranslation(offset);
        geomTransform.setRotation(rotation);
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * @see AWVolumetric#contains(com.belmeza.collision.geometries.AWGeometry)
     */
    @Override
    public int contains(final AWGeometry geom) {
        WCounter.instance.bbTest++;
        switch (geom.getType()) {
            case BOX:
                return WBoxIntersector.contains(this, (WBox)geom);
            case CYLINDER:
                // Cylinders are tested through their triangle mesh rather than by a dedicated
                // box-cylinder test.
                return WBoxIntersector.contains(this, ((WCylinder)geom).getTriMesh());
            case SPHERE:
                return WBoxIntersector.contains(this, (WSphere)geom);
            case CAPSULE:
                return WBoxIntersector.contains(this, (WCapsule)geom);
            case TRIMESH:
                return WBoxIntersector.contains(this, (WTriMesh)geom);
            default:
                // Unhandled geometry types are reported as outside, so they never collide with a
                // box.
                return WGeometryIntersector.NONE;
        }
    }

    /**
     * @see AWGeometry#scale(double)
     */
    @Override
    public void scale(final double factor) {
        // Only the translation column of the geometry matrix is scaled, so the box's offset scales
        // with its size while rotation is kept; for example, an offset of 2 scaled by 3 becomes 6.
        geomTransform.m03 *= factor;
        geomTransform.m13 *= factor;
        geomTransform.m23 *= factor;
        x *= factor;
        y *= factor;
        z *= factor;
        this.triMesh = null;
    }

    /**
     * @see AWGeometry#scale(W3Vector)
     */
    @Override
    public void scale(final W3Vector scale) {
        final double X = scale.x, Y = scale.y, Z = scale.z;
        geomTransform.m03 *= X;
        geomTransform.m13 *= Y;
        geomTransform.m23 *= Z;
        x *= X;
        y *= Y;
        z *= Z;
        this.triMesh = null;
    }

    /**
     * @see AWVolumetric#isPointInside(double, double, double)
     */
    @Override
    public boolean isPointInside(final double x, final double y, final double z) {
        final WHMatrix m = this.transform;
        // Moves the point into box space by removing the world translation, then applies the
        // transposed rotation; this is valid only when the upper 3x3 block is a pure rotation.
        final double X = x - m.m03;
        final double Y = y - m.m13;
        final double Z = z - m.m23;
        final double xc = X * m.m00 + Y * m.m10 + Z * m.m20;
        final double yc = X * m.m01 + Y * m.m11 + Z * m.m21;
        final double zc = X * m.m02 + Y * m.m12 + Z * m.m22;
        // The bounds shrink by 2^-16 on each side, so a point within that distance of a face
        // counts as outside. With a half extent of 1, the x limit is about 0.9999847.
        final double epsilon = 1.52587890625e-05;
        return xc > -this.x + epsilon && xc < this.x - epsilon &&
               yc > -this.y + epsilon && yc < this.y - epsilon &&
               zc > -this.z + epsilon && zc < this.z - epsilon;
    }

    /**
     * Returns a triangle mesh representation of this box in world space.
     * <p/>
     * Do not store references to the returned mesh. The tri mesh is reused.
     *
     * @return A triangle mesh representation of this shape.
     */
    public WTriMesh getTriMesh() {
        if (this.triMesh == null) {
            this.triMesh = createTriMesh();
        }
        // The shared mesh is moved to the current world transform on every call, which is why a
        // returned reference should not be kept.
        this.triMesh.transform(this.transform);
        return this.triMesh;
    }

    /**
     * @see AWGeometry#createFaceArray()
     */
    @Override
    public WFaceArray createFaceArray() {
        // A fresh mesh is built here, not the cached one, so the face array carries only the
        // geometry matrix and not the world transform.
        final WTriMesh tm = createTriMesh();
        tm.getGeomTransform().setValues(geomTransform);
        return tm.createFaceArray();
    }

    /**
     * @see AWGeometry#getType()
     */
    @Override
    public WGeometryType getType() {
        return WGeometryType.BOX;
    }

    /**
     * @see Object#toString()
     */
    @Override
    public String toString() {
        return String.format("WBox[%n%s%n  <%f x %f x %f>]", this.transform.toString(),
                             Double.valueOf(this.x), Double.valueOf(this.y), Double.valueOf(this.z));
    }

    /**
     * @see AWGeometry#clone()
     */
    @Override
    public AWGeometry clone() {
        // The new box gets identity matrices from the constructor; clone(AWGeometry) then copies
        // both matrices in full, including the offset.
        return clone(new WBox(this.x, this.y, this.z));
    }

    /**
     * Creates a triangle mesh representation of this box at the origins.
     *
     * @return A triangle mesh representation of this shape.
     */
    private WTriMesh createTriMesh() {
        // 1) Vertexes:
        final WVertex vertex[] = new WVertex[8];
        // The eight corners use the half extents, so the box spans from -x to x on each axis,
        // centred at the local origin.
        vertex[0] = new WVertex(this.x, this.y, this.z);
        vertex[1] = new WVertex(this.x, -this.y, this.z);
        vertex[2] = new WVertex(-this.x, -this.y, this.z);
        vertex[3] = new WVertex(-this.x, this.y, this.z);
        vertex[4] = new WVertex(this.x, -this.y, -this.z);
        vertex[5] = new WVertex(-this.x, -this.y, -this.z);
        vertex[6] = new WVertex(-this.x, this.y, -this.z);
        vertex[7] = new WVertex(this.x, this.y, -this.z);

        // 2) Planes
        final WPlane plane[] = new WPlane[6];
        // Each plane has an outward normal and distance -extent, so for example the +z face is z -
        // this.z = 0.
        plane[0] = new WPlane(0, 0, 1, -this.z);
        plane[1] = new WPlane(0, 0, -1, this.z);
        plane[2] = new WPlane(1, 0, 0, -this.x);
        plane[3] = new WPlane(-1, 0, 0, this.x);
        plane[4] = new WPlane(0, 1, 0, -this.y);
        plane[5] = new WPlane(0, -1, 0, this.y);

        // 3) Triangles
        final WTriangle triangle[] = new WTriangle[12];
        // Each triangle is wound so that its vertex order agrees with the normal of the plane
        // passed with it.
        triangle[0] = new WTriangle(vertex[0], vertex[3], vertex[2], plane[0]); // Top
        triangle[1] = new WTriangle(vertex[0], vertex[2], vertex[1], plane[0]);
        triangle[2] = new WTriangle(vertex[4], vertex[5], vertex[6], plane[1]); // Bottom
        triangle[3] = new WTriangle(vertex[4], vertex[6], vertex[7], plane[1]);
        triangle[4] = new WTriangle(vertex[0], vertex[1], vertex[4], plane[2]); // Right
        triangle[5] = new WTriangle(vertex[0], vertex[4], vertex[7], plane[2]);
        triangle[6] = new WTriangle(vertex[5], vertex[2], vertex[3], plane[3]); // Left
        triangle[7] = new WTriangle(vertex[5], vertex[3], vertex[6], plane[3]);
        triangle[8] = new WTriangle(vertex[7], vertex[6], vertex[3], plane[4]); // Front
        triangle[9] = new WTriangle(vertex[7], vertex[3], vertex[0], plane[4]);
        triangle[10] = new WTriangle(vertex[1], vertex[2], vertex[5], plane[5]); // Back
        triangle[11] = new WTriangle(vertex[1], vertex[5], vertex[4], plane[5]);

        return new WTriMesh(vertex, plane, triangle);
    }
}
