package com.belmeza.collision.geometries;

import com.belmeza.geometry.WFaceArray;
import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WRMatrix;

/**
 * Cylinder centred on its local origin; the side rings lie at z = -h and z = +h, so h is the
 * half-height.
 */
public class WCylinder extends AWGeometry {
    public double radius;
    public double h;

    private WTriMesh triMesh;

    // Cylinder constructor
    public WCylinder(double radius, double h) {
        this.radius = radius;
        this.h = h;
    }


    // Cylinder constructor
    public WCylinder(W3Vector trans, double radius, double h) {
        // The radius and height fields are set after the transform, as in the other constructors.
        geomTransform.setTranslation(trans);
        this.radius = radius;
        this.h = h;
    }


    // Cylinder constructor
    public WCylinder(W3Vector trans, WRMatrix rot, double radius, double h) {
        geomTransform.setTranslation(trans);
        geomTransform.setRotation(rot);
        this.radius = radius;
        this.h = h;
    }


    @Override
    public boolean collides(AWGeometry geom) {
        int result;

        WTriMesh triMesh = getTriMesh();
        switch (geom.getType()) {
            case BOX:
                result = WBoxIntersector.contains((WBox) geom, triMesh);
                return result != WGeometryIntersector.NONE;
            case SPHERE:
                result = WSphereIntersector.contains((WSphere) geom, triMesh);
                return result != WGeometryIntersector.NONE;
            case CYLINDER:
                return WGeometryIntersector.collides(triMesh, ((WCylinder) geom).getTriMesh());
            case CAPSULE:
                // For a capsule, both shapes are compared as triangle meshes.
                return WGeometryIntersector.collides(getTriMesh(), ((WCapsule) geom).getTriMesh());
            case TRIMESH:
                return WGeometryIntersector.collides(triMesh, (WTriMesh) geom);
        }
        return false;
    }


    @Override
    public void scale(double r) {
        geomTransform.m03 *= r;
        geomTransform.m13 *= r;
        geomTransform.m23 *= r;
        this.radius *= r;
        this.h *= r;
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
        // The scale vector comes in the frame where the axis is Y (VRMLTraverser turns the mesh's
        // Z onto VRML Y), so radius pairs with X and Z and height with Y.
        this.radius *= Math.max(sx, sz);
        this.h *= sy;
        triMesh = null;
    }

    public WTriMesh getTriMesh() {
        if (triMesh == null) {
            triMesh = createTriMesh();
        }

        // Unlike WCapsule, the current transform is copied on every call and the mesh marked
        // dirty, so it tracks movement.
        triMesh.transform.setValues(transform);
        triMesh.setDirty(true);

        return triMesh;
    }

    @Override
    public WFaceArray createFaceArray() {
        WTriMesh triMesh = createTriMesh();
        triMesh.getGeomTransform().setValues(this.geomTransform);
        return triMesh.createFaceArray();
    }


    @Override
    public WGeometryType getType() {
        return WGeometryType.CYLINDER;
    }


    @Override
    public String toString() {
        return String.format("WCylinder[%n%s%n  <%f x %f>]", this.transform.toString(), this.radius, this.h);
    }


    //create a new WCylinder object with the same transform
    @Override
    public AWGeometry clone() {
        return clone(new WCylinder(radius, h));
    }

    // generate triMesh approximation of a cylinder
    private WTriMesh createTriMesh() {
        // Vertices alternate between the bottom ring (even indices) and the
        // top ring (odd indices). Each wedge of the side gets one plane and two
        // triangles; each end cap is a triangle fan sharing a single plane.
        final int wedgeCount = 16;
        // 16 wedges give 32 side triangles plus 14 fan triangles per cap: 32 + 28 = 60.
        final int triangleCount = 2 * wedgeCount + 2 * (wedgeCount - 2); //account for top and bottom cap

        WVertex[] vertices = new WVertex[2 * wedgeCount]; //top and bottom vertex rings, half index even-odd
        // 16 side planes plus one plane shared by each cap fan gives 18.
        WPlane[] planes = new WPlane[wedgeCount + 2]; // one per wedge plus the bottom and top cap
        WTriangle[] triangles = new WTriangle[triangleCount];

        double angle = 0d;
        double v0x = 0, v0y = 0;
        final double bottom = -h;  // bottom of the cylinder
        final double top = h; // top of the cylinder
        final double angleDelta = 2 * Math.PI / wedgeCount;
        final double r = radius;

        //place the bottom and top vertex of each wedge around the perimeter
        for (int wedge = 0; wedge < 2 * wedgeCount; wedge += 2) {
            v0x = r * Math.cos(angle);
            v0y = r * Math.sin(angle);
            vertices[wedge] = new WVertex(v0x, v0y, bottom);
            vertices[wedge + 1] = new WVertex(v0x, v0y, top);
            angle += angleDelta;
        }

        //perimeter
        int planeIndex = 0;
        int triangleIndex = 0;
        for (int wedge = 0; wedge < wedgeCount; wedge++) {

            int halfWedge0 = 2 * wedge;
            int halfWedge1 = halfWedge0 + 1;
            int halfWedge2 = (halfWedge0 + 2) % vertices.length;
            int halfWedge3 = (halfWedge1 + 2) % vertices.length;

            WVertex v0 = vertices[halfWedge0];
            WVertex v1 = vertices[halfWedge1];
            WVertex v2 = vertices[halfWedge2];
            WVertex v3 = vertices[halfWedge3];
            WPlane plane = new WPlane(v0, v2, v1);
            planes[planeIndex++] = plane;
            triangles[triangleIndex++] = new WTriangle(v0, v3, v1, plane);
            triangles[triangleIndex++] = new WTriangle(v0, v2, v3, plane);

        }

        // End-caps:

        // bottom cap: fan of the even vertices around vertex 0
        WVertex firstRootHalfWedge = vertices[0];
        WVertex previousArcHalfWedge = vertices[2];
        WVertex currentArcHalfWedge = null;
        WPlane basePlane = null;

        // The fan starts at index 2 so the first triangle is (0, 4, 2); the plane is made only on
        // that first step and shared since all cap vertices lie in one plane.
        for (int pairIndex = 2; pairIndex < wedgeCount; pairIndex++) {
            currentArcHalfWedge = vertices[2 * pairIndex];
            if (pairIndex == 2) {
                basePlane = new WPlane(firstRootHalfWedge, currentArcHalfWedge, previousArcHalfWedge);
                planes[planeIndex++] = basePlane;
            }
            triangles[triangleIndex++] = new WTriangle(firstRootHalfWedge, currentArcHalfWedge, previousArcHalfWedge, basePlane);
            previousArcHalfWedge = currentArcHalfWedge;
        }

        // top cap: fan of the odd vertices around vertex 1, wound the other way

        firstRootHalfWedge = vertices[1]; //first odd half-wedge
        previousArcHalfWedge = vertices[3]; // second odd half-wedge
        currentArcHalfWedge = null;
        basePlane = null;
        for (int pairIndex = 2; pairIndex < wedgeCount; pairIndex++) {
            currentArcHalfWedge = vertices[1 + 2 * pairIndex]; //odd
            if (pairIndex == 2) {
                // The order is reversed from the bottom cap so the top cap's normal points +Z.
                basePlane = new WPlane(firstRootHalfWedge, previousArcHalfWedge, currentArcHalfWedge);
                planes[planeIndex++] = basePlane;
            }
            triangles[triangleIndex++] = new WTriangle(firstRootHalfWedge, previousArcHalfWedge, currentArcHalfWedge, basePlane);
            previousArcHalfWedge = currentArcHalfWedge;
        }

        return new WTriMesh(vertices, planes, triangles);
    }

}
