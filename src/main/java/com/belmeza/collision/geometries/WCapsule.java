package com.belmeza.collision.geometries;

import com.belmeza.geometry.WFaceArray;
import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.matrix.WRMatrix;

import java.util.ArrayList;
import java.util.List;

/**
 * Capsule centred on its local origin with its axis along local Z; h is the half-length from the
 * centre to each end-sphere centre, so the full length is 2h + 2*radius.
 */
public class WCapsule extends AWGeometry {
    public double radius;
    public double h;

    /**
     * Built once on first use and transformed in place with geomTransform; transform changes after
     * that are not reflected in the cached mesh.
     */
    private WTriMesh triMesh;
    /**
     * Reused result objects: every getAVector/getBVector call overwrites and returns the same
     * instance, so callers must copy before calling again.
     */
    private W3Vector aEndpoint;
    private W3Vector bEndpoint;

    public WCapsule(double radius, double h) {
        this.radius = radius;
        this.h = h;
    }

    public WCapsule(W3Vector trans, double radius, double h) {
        this(radius, h);
        geomTransform.setTranslation(trans);
    }

    public WCapsule(W3Vector trans, WRMatrix rot, double radius, double h) {
        this(trans, radius, h);
        this.geomTransform.setRotation(rot);
    }

    @Override
    public boolean collides(AWGeometry geom) {
        int result;
        switch (geom.getType()) {
            case BOX:
                result = WBoxIntersector.contains((WBox) geom, this);
                // Any result other than NONE, i.e. CONTAINS or INTERSECTS, counts as a collision.
                return result != WGeometryIntersector.NONE;
            case SPHERE:
                result = WSphereIntersector.contains((WSphere) geom, this);
                return result != WGeometryIntersector.NONE;
            case CAPSULE:
                return WCapsuleIntersector.collides(this, (WCapsule) geom);
            case CYLINDER:
                return WGeometryIntersector.collides(getTriMesh(), ((WCylinder) geom).getTriMesh());
            case TRIMESH:
                return WGeometryIntersector.collides(getTriMesh(), (WTriMesh) geom);
        }
        // Unknown types never collide.
        return false;
    }

    @Override
    public void scale(double r) {
        // Only the translation column is scaled; rotation is left as is, so the capsule is scaled
        // about the world origin.
        geomTransform.m03 *= r;
        geomTransform.m13 *= r;
        geomTransform.m23 *= r;
        radius *= r;
        h *= r;
        triMesh = null;
    }

    @Override
    public void scale(W3Vector s) {
        double sx = s.x;
        double sy = s.y;
        double sz = s.z;
        geomTransform.m03 *= sx;
        geomTransform.m13 *= sy;
        geomTransform.m23 *= sz;
        // Radius takes the larger of the X and Y factors so the round section still encloses the
        // scaled shape; the axis length follows Z only. Example: s = (2, 3, 4) turns radius 1, h 5
        // into radius 3, h 20.
        radius *= Math.max(sx, sy);
        h *= sz;
        triMesh = null;
    }

    public WTriMesh getTriMesh() {
        if (triMesh == null) {
            triMesh = createTriMesh();
            // The mesh is transformed once here, so later changes to geomTransform are not picked
            // up until triMesh is rebuilt.
            triMesh.transform(this.geomTransform);
        }
        return triMesh;
    }

    public W3Vector getAVector() {
        // returns the position of sphere A offset from the capsule midpoint along
        // the principle axis of the capsule using the capsule's transform.
        if (aEndpoint == null) {
            aEndpoint = new W3Vector();
        }
        // The third column of the transform is the capsule's local Z axis in world coordinates;
        // moving h along it from the translation gives the upper sphere centre.
        aEndpoint.setValues(
                transform.m03 + (h * transform.m02),
                transform.m13 + (h * transform.m12),
                transform.m23 + (h * transform.m22)
        );

        return aEndpoint;
    }

    public W3Vector getBVector() {
        // returns the position of sphere B offset from the capsule midpoint along
        // the principle axis of the capsule using the capsules transform.
        if (bEndpoint == null) {
            bEndpoint = new W3Vector();
        }
        // Same as getAVector but h is subtracted, giving the sphere centre on the -Z side.
        bEndpoint.setValues(
                transform.m03 - (h * transform.m02),
                transform.m13 - (h * transform.m12),
                transform.m23 - (h * transform.m22)
        );

        return bEndpoint;
    }

    /**
     * @param worldTransform location/orientation of this capsule relative to the world frame.
     * @return Returns the position of the first capsule endpoint sphere relative to the world frame.
     */
    public W3Vector getAVector(WHMatrix worldTransform) {
        if (aEndpoint == null) {
            aEndpoint = new W3Vector();
        }
        aEndpoint.setValues(
                (h * worldTransform.m02) + worldTransform.m03,
                (h * worldTransform.m12) + worldTransform.m13,
                (h * worldTransform.m22) + worldTransform.m23
        );

        return aEndpoint;
    }

    /**
     * @param worldTransform location/orientation of this capsule relative to the world frame.
     * @return Returns the position of the second capsule endpoint sphere relative to the world frame.
     */
    public W3Vector getBVector(WHMatrix worldTransform) {
        if (bEndpoint == null) {
            bEndpoint = new W3Vector();
        }
        bEndpoint.setValues(
                (-h * worldTransform.m02) + worldTransform.m03,
                (-h * worldTransform.m12) + worldTransform.m13,
                (-h * worldTransform.m22) + worldTransform.m23
        );

        return bEndpoint;
    }

    /**
     * @param location location of this capsule relative to the world frame.
     * @param orientation the current rotation of this capsule relative to the world frame.
     * @return Returns the position of the first (+Z axis of capsule ) sphere of the Capsule relative to the world frame.
     */
    public W3Vector getAVector(W3Vector location, WRMatrix orientation) {
        if (aEndpoint == null) {
            aEndpoint = new W3Vector();
        }
        aEndpoint.setValues(
                (h * orientation.m02) + location.x,
                (h * orientation.m12) + location.y,
                (h * orientation.m22) + location.z
        );
        return aEndpoint;
    }

    /**
     * @param location location of this capsule relative to the world frame.
     * @param orientation the current rotation of this capsule relative to the world frame.
     * @return Returns the position of the second (-Z axis of capsule ) sphere of the Capsule relative to the world frame.
     */
    public W3Vector getBVector(W3Vector location, WRMatrix orientation) {
        if (bEndpoint == null) {
            bEndpoint = new W3Vector();
        }
        bEndpoint.setValues(
                (-h * orientation.m02) + location.x,
                (-h * orientation.m12) + location.y,
                (-h * orientation.m22) + location.z
        );
        return bEndpoint;
    }

    @Override
    public WFaceArray createFaceArray() {
        // A fresh mesh is built here instead of the cached one, so the face array does not depend
        // on getTriMesh having been called.
        WTriMesh triMesh = createTriMesh();
        triMesh.getGeomTransform().setValues(geomTransform);
        return triMesh.createFaceArray();
    }

    @Override
    public WGeometryType getType() {
        return WGeometryType.CAPSULE;
    }

    @Override
    public String toString() {

        return String.format("WCapsule[%n%s%n  <%f x %f>]", this.transform.toString(), this.radius, this.h);

    }

    //create a new WCapsule object with the same transform
    @Override
    public AWGeometry clone() {
        return clone(new WCapsule(radius, h));
    }

    //create trimesh approximating capsule organized with plane indices.
    private WTriMesh createTriMesh() {

        // Local frame: the side rings lie at z = -h and z = +h, and each cap is a hemisphere of
        // the given radius around the matching ring centre.
        double angle = 0d;
        double v0x = 0, v0y = 0;

        //side faces of the cylinder around the main axis
        final int stackCount = 16;
        //vertices of the bottom and top rings together
        final int wedgeCount = 2 * stackCount;
        final double angleDelta = 2 * Math.PI / stackCount;

        final List<WVertex> vertices = new ArrayList<WVertex>();
        final List<WPlane> planes = new ArrayList<WPlane>();
        final List<WTriangle> triangles = new ArrayList<WTriangle>();

        final double bottom = -h;  // bottom of the cylinder
        final double top = h; // top of the cylinder

        final double r = radius;


        // division advances by 2 because each step adds a bottom/top pair, so the 16 angles give
        // 32 vertices with bottom at even and top at odd indices.
        for (int division = 0; division < wedgeCount; division += 2) {

            v0x = r * Math.cos(angle);
            v0y = r * Math.sin(angle);

            vertices.add(new WVertex(v0x, v0y, bottom));
            vertices.add(new WVertex(v0x, v0y, top));

            angle += angleDelta;
        }

        //generate triangles out of mesh lines
        for (int division = 0; division < stackCount; division++) {

            int index0 = 2 * division;
            int index1 = index0 + 1;
            // Modulo wraps the last wedge back to vertices 0 and 1 to close the ring.
            int index2 = (index0 + 2) % wedgeCount;
            int index3 = (index1 + 2) % wedgeCount;

            WVertex v0 = vertices.get(index0);
            WVertex v1 = vertices.get(index1);
            WVertex v2 = vertices.get(index2);
            WVertex v3 = vertices.get(index3);
            // One plane shared by both triangles of a side quad; the vertex order sets its normal
            // direction.
            WPlane plane = new WPlane(v0, v2, v1);
            planes.add(plane);
            triangles.add(new WTriangle(v0, v3, v1, plane));
            triangles.add(new WTriangle(v0, v2, v3, plane));

        }

        // Create the top cap
        createTopCap(vertices, planes, triangles);

        // Create the bottom cap
        createBottomCap(vertices, planes, triangles);

        return new WTriMesh(vertices, planes, triangles);
    }

    /**
     * One refinement step: each triangle in src becomes four in dest, and its plane is replaced by
     * the four new ones. offset is the z of the sphere centre (h or -h).
     */
    private void subdivideCap(double offset, List<WVertex> vertices, List<WPlane> planes, List<WTriangle> src, List<WTriangle> dest) {
        final int size = src.size();
        for (int i = 0; i < size; i++) {
            WTriangle tri = src.get(i);
            WVertex v0 = tri.v0;
            WVertex v1 = tri.v1;
            WVertex v2 = tri.v2;

            // Add the edge midpoints of this triangle, pushed out onto the
            // sphere around the cap center. Discard the triangle's plane
            W3Vector w0 = new W3Vector((v2.x + v0.x) / 2.0, (v2.y + v0.y) / 2.0, (v2.z + v0.z) / 2.0 - offset);
            W3Vector w1 = new W3Vector((v0.x + v1.x) / 2.0, (v0.y + v1.y) / 2.0, (v0.z + v1.z) / 2.0 - offset);
            W3Vector w2 = new W3Vector((v1.x + v2.x) / 2.0, (v1.y + v2.y) / 2.0, (v1.z + v2.z) / 2.0 - offset);
            w0.normalize();
            w0.multiply(radius);
            w0.z += offset;
            w1.normalize();
            w1.multiply(radius);
            w1.z += offset;
            w2.normalize();
            w2.multiply(radius);
            w2.z += offset;

            WVertex v02 = new WVertex(w0);
            WVertex v01 = new WVertex(w1);
            WVertex v12 = new WVertex(w2);
            vertices.add(v02);
            vertices.add(v01);
            vertices.add(v12);

            // The parent's plane is dropped so planes only holds planes of the current triangles.
            planes.remove(tri.plane);

            // Add the 4 new triangles
            WPlane plane = new WPlane(v01, v02, v0);
            dest.add(new WTriangle(v01, v02, v0, plane));
            planes.add(plane);

            plane = new WPlane(v01, v1, v12);
            dest.add(new WTriangle(v01, v1, v12, plane));
            planes.add(plane);

            plane = new WPlane(v02, v12, v2);
            dest.add(new WTriangle(v02, v12, v2, plane));
            planes.add(plane);

            plane = new WPlane(v02, v01, v12);
            dest.add(new WTriangle(v02, v01, v12, plane));
            planes.add(plane);
        }
    }

    /**
     * Starts from a four-sided pyramid on the z = h ring with its apex at the pole z = h + r. Two
     * subdivisions give 4 * 4 * 4 = 64 cap triangles.
     */
    public void createTopCap(List<WVertex> vertices, List<WPlane> planes, List<WTriangle> triangles) {
        // Cap resolution
        final int MAX_SUBDIVISIONS = 2;

        // Create the top cap
        List<WTriangle> srcTris = new ArrayList<WTriangle>();
        List<WTriangle> destTris = new ArrayList<WTriangle>();

        // Create the 5 starting vertices and the 4 starting triangles/planes
        final double r = radius;
        final double z = h;

        final WVertex v0 = new WVertex(r, 0, z);
        final WVertex v1 = new WVertex(0, r, z);
        final WVertex v2 = new WVertex(-r, 0, z);
        final WVertex v3 = new WVertex(0, -r, z);

        final WVertex top = new WVertex(0, 0, z + r);

        WPlane plane;
        WTriangle tri;

        plane = new WPlane(v1, top, v0);
        tri = new WTriangle(v1, top, v0, plane);
        planes.add(plane);
        srcTris.add(tri);

        plane = new WPlane(v2, top, v1);
        tri = new WTriangle(v2, top, v1, plane);
        planes.add(plane);
        srcTris.add(tri);

        plane = new WPlane(v2, v3, top);
        tri = new WTriangle(v2, v3, top, plane);
        planes.add(plane);
        srcTris.add(tri);

        plane = new WPlane(v3, v0, top);
        tri = new WTriangle(v3, v0, top, plane);
        planes.add(plane);
        srcTris.add(tri);

        for (int i = 0; i < MAX_SUBDIVISIONS; i++) {
            // h is the centre of the top hemisphere, so subdivision projects new points onto it.
            subdivideCap(h, vertices, planes, srcTris, destTris);

            // Swap the buffers so this pass's output is the next pass's input; clearing the old
            // input list keeps dest empty for the next call.
            List<WTriangle> tmp = srcTris;
            srcTris = destTris;
            destTris = tmp;
            destTris.clear();
        }

        triangles.addAll(srcTris);
    }

    /**
     * Mirror of createTopCap at z = -h with the pole at -h - r; triangle winding is reversed so
     * the normals point outward downward.
     */
    public void createBottomCap(List<WVertex> vertices, List<WPlane> planes, List<WTriangle> triangles) {
        final int MAX_SUBDIVISIONS = 2;

        // Create the bottom cap
        List<WTriangle> srcTris = new ArrayList<WTriangle>();
        List<WTriangle> destTris = new ArrayList<WTriangle>();

        // Create the 5 starting vertices and the 4 starting triangles/planes
        final double r = radius;
        final double z = -h;
        final WVertex v0 = new WVertex(r, 0, z);
        final WVertex v1 = new WVertex(0, r, z);
        final WVertex v2 = new WVertex(-r, 0, z);
        final WVertex v3 = new WVertex(0, -r, z);
        final WVertex bottom = new WVertex(0, 0, z - r);

        WPlane plane;
        WTriangle tri;

        // Vertex order is the mirror of the top cap so the normal faces -Z.
        plane = new WPlane(v1, v0, bottom);
        tri = new WTriangle(v1, v0, bottom, plane);
        planes.add(plane);
        srcTris.add(tri);

        plane = new WPlane(v2, v1, bottom);
        tri = new WTriangle(v2, v1, bottom, plane);
        planes.add(plane);
        srcTris.add(tri);

        plane = new WPlane(v2, bottom, v3);
        tri = new WTriangle(v2, bottom, v3, plane);
        planes.add(plane);
        srcTris.add(tri);

        plane = new WPlane(v3, bottom, v0);
        tri = new WTriangle(v3, bottom, v0, plane);
        planes.add(plane);
        srcTris.add(tri);

        for (int i = 0; i < MAX_SUBDIVISIONS; i++) {
            subdivideCap(-h, vertices, planes, srcTris, destTris);

            List<WTriangle> tmp = srcTris;
            srcTris = destTris;
            destTris = tmp;
            destTris.clear();
        }

        triangles.addAll(srcTris);
    }

}
