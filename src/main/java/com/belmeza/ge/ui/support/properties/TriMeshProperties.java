/*
 * Presents a WTriMesh in the properties window with its name, location, an editable Orientation
 * and scale, and rebuilds the mesh faces from those values. The orientation is read once from the
 * mesh transform and shares the panel's observer, so edits to its x, y, z or angle are reported
 * like changes to the other fields. createShape writes the rotation and translation into the mesh
 * transform, then scales the resulting vertices and plane offsets about the location.
 */
package com.belmeza.ge.ui.support.properties;

import com.belmeza.geometry.WFaceArray;
import com.belmeza.collision.geometries.WTriMesh;
import com.belmeza.matrix.W3Vector;

import com.l2fprod.common.propertysheet.DefaultProperty;
import com.belmeza.ge.domain.CollisionStructureNode;

public class TriMeshProperties extends CSGeometryProperties {
    private final WTriMesh mesh;
    private Orientation orientation = new Orientation();

    public TriMeshProperties(CollisionStructureNode csNode, WTriMesh mesh) {
        super(csNode);
        this.mesh = mesh;

        orientation.getFromMatrix(mesh.getGeomTransform());
        orientation.setObserver(observer);

		DefaultProperty orientationProperty = newProperty("orientation", "Orientation", orientation);
        // With these four sub-properties, x, y, z and angle can each be edited separately under
        // the orientation row.
        orientationProperty.addSubProperties(orientation.getProperties());

        properties.add(nameProperty);
        properties.add(locationProperty);
        properties.add(orientationProperty);
        properties.add(scaleProperty);
    }

    public Orientation getOrientation() {
        return this.orientation;
    }

    public void setOrientation(Orientation no) {
        changed = !equals(orientation, no);
        // The old orientation is detached first, so later edits to it no longer reach this panel.
        if (orientation != null)
            orientation.setObserver(null);
        orientation = no;
        if (orientation != null)
            orientation.setObserver(observer);
        updateBody();
    }

    @Override
	protected final WFaceArray createShape() {
        mesh.getGeomTransform().setRotation(orientation.toWAxisAngle());
        mesh.getGeomTransform().setTranslation(location.toW3Vector());

        WFaceArray f = mesh.createFaceArray();
        float s = scale.floatValue();
        W3Vector center = location.toW3Vector();
        float cx = (float) center.x;
        float cy = (float) center.y;
        float cz = (float) center.z;

        // scale the vertices about the location
        int vertexCount = f.vertices.length;
        // Vertices are packed as x, y, z, so i steps by 3, and each point moves to center + s·(p −
        // center).
        for (int i = 0; i < vertexCount; i += 3) {
            f.vertices[i] = (f.vertices[i] - cx) * s + cx;
            f.vertices[i + 1] = (f.vertices[i + 1] - cy) * s + cy;
            f.vertices[i + 2] = (f.vertices[i + 2] - cz) * s + cz;
        }

        // move the plane offsets to match the scaled vertices
        float rest = 1.0F - s;
        int planeCount = f.planes.length;
        for (int i = 0; i < planeCount; i += 4) {
            float nx = f.planes[i];
            float ny = f.planes[i + 1];
            float nz = f.planes[i + 2];
            float offset = f.planes[i + 3];
            // Uniform scaling leaves the normal unchanged, and for a plane n·p = offset the scaled
            // offset is s·offset + (1 − s)·(n·c). For example, s = 2, c = (1,0,0), n = (1,0,0) and
            // offset 3 give 6 − 1 = 5, which is the new x of a point that was at x = 3.
            f.planes[i + 3] = offset * s + (cx * nx + cy * ny + cz * nz) * rest;
        }

        return f;
    }

    @Override
    public final String toString() {
        return "Mesh (" + mesh.faces.length + ")";
    }
}
