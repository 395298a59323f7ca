/*
 * Converts collision geometries into XML binding objects and writes matrices and triangle meshes
 * as text. toXmlGeometry switches on the geometry's type and copies its dimensions into a matching
 * binding object. For meshes it calls pointsToString and then verticesToString: the first stores
 * each vertex's array position in the shared vertex objects, and the second reads those positions
 * back as triangle indices. Id, transform and children are not set here; the caller fills them on
 * the returned object.
 */
package com.belmeza.collision.writer;

import com.belmeza.binding.collision.XBoxType;
import com.belmeza.binding.collision.XCapsuleType;
import com.belmeza.binding.collision.XCylinderType;
import com.belmeza.binding.collision.XGeometryType;
import com.belmeza.binding.collision.XSphereType;
import com.belmeza.binding.collision.XTriMeshType;
import com.belmeza.collision.geometries.AWGeometry;
import com.belmeza.collision.geometries.WBox;
import com.belmeza.collision.geometries.WCapsule;
import com.belmeza.collision.geometries.WCylinder;
import com.belmeza.collision.geometries.WSphere;
import com.belmeza.collision.geometries.WTriMesh;
import com.belmeza.collision.geometries.WTriangle;
import com.belmeza.collision.geometries.WVertex;
import com.belmeza.matrix.WHMatrix;

class GeometryXmlMapper {

    /**
     * Returns null for any type that has no case here, and callers skip a geometry that maps to
     * null. Each case casts to the class that matches the reported type, so a type that does not
     * match the object's class throws ClassCastException.
     */
    static XGeometryType toXmlGeometry(AWGeometry geom) {
        XGeometryType xGeom;
        switch (geom.getType()) {
            default:
                return null;
            case BOX:
                WBox box = (WBox) geom;
                XBoxType xBox = new XBoxType();
                xBox.setX(box.x);
                xBox.setY(box.y);
                xBox.setZ(box.z);
                xGeom = xBox;
                break;
            case SPHERE:
                WSphere sphere = (WSphere) geom;
                XSphereType xSphere = new XSphereType();
                xSphere.setRadius(sphere.radius);
                xGeom = xSphere;
                break;
            case CYLINDER:
                WCylinder cylinder = (WCylinder) geom;
                XCylinderType xCylinder = new XCylinderType();
                xCylinder.setRadius(cylinder.radius);
                xCylinder.setHeight(cylinder.h);
                xGeom = xCylinder;
                break;
            case TRIMESH:
                WTriMesh mesh = (WTriMesh) geom;
                XTriMeshType xMesh = new XTriMeshType();
                xMesh.setPoints(pointsToString(mesh));
                xMesh.setVertices(verticesToString(mesh));
                xGeom = xMesh;
                break;
            case CAPSULE:
                WCapsule capsule = (WCapsule) geom;
                XCapsuleType xCapsule = new XCapsuleType();
                xCapsule.setRadius(capsule.radius);
                xCapsule.setHeight(capsule.h);
                xGeom = xCapsule;
        }
        return xGeom;
    }

    /**
     * Writes the twelve entries m00 to m23 row by row, separated by single spaces with none at the
     * end, so the text holds three rows of four values.
     */
    static String matrixToString(WHMatrix m) {
        StringBuilder b = new StringBuilder();
        b.append(m.m00).append(' ');
        b.append(m.m01).append(' ');
        b.append(m.m02).append(' ');
        b.append(m.m03).append(' ');
        b.append(m.m10).append(' ');
        b.append(m.m11).append(' ');
        b.append(m.m12).append(' ');
        b.append(m.m13).append(' ');
        b.append(m.m20).append(' ');
        b.append(m.m21).append(' ');
        b.append(m.m22).append(' ');
        b.append(m.m23);
        return b.toString();
    }

    // Also numbers each vertex, so verticesToString must run afterwards.
    private static String pointsToString(WTriMesh mesh) {
        WVertex[] vertices = mesh.vertices;
        StringBuilder b = new StringBuilder();
        int len = vertices.length;
        // For three vertices the result is three x y z triples joined by a comma and a newline,
        // with no separator after the last; an empty array gives an empty string.
        for (int i = 0; i < len; i++) {
            WVertex v = vertices[i];
            v.index = i;
            b.append(v.originalVertex.x).append(" ");
            b.append(v.originalVertex.y).append(" ");
            b.append(v.originalVertex.z);
            if (i + 1 < len) {
                b.append(",\n");
            }
        }

        return b.toString();
    }

    /**
     * Each face becomes its three vertex indices, so two faces that share an edge might read 0 1 2
     * and then 2 1 3 on the next line. The indices mean something only after pointsToString has
     * numbered these same vertex objects.
     */
    private static String verticesToString(WTriMesh mesh) {
        WTriangle[] faces = mesh.faces;
        StringBuilder b = new StringBuilder();
        int len = faces.length;
        for (int i = 0; i < len; i++) {
            WTriangle t = faces[i];
            b.append(t.v0.index).append(" ");
            b.append(t.v1.index).append(" ");
            b.append(t.v2.index);
            if (i + 1 < len) {
                b.append(",\n");
            }
        }
        return b.toString();
    }
}
