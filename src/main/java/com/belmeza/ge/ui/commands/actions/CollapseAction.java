/*
 * Merges all shapes of one geometry node into a single shape, built once in the constructor. Each
 * shape's points are passed through the inverse of the node's path transform combined with that
 * shape's own transform. Normals are rotated by the rotation part of that same matrix. Polygon
 * indices are shifted by running offsets so they point into the merged arrays. The path transform
 * then becomes the merged shape's transform. Redo empties the node's live shape list and inserts
 * the merged shape; undo installs a copy of the saved originals. Both update the node, refresh the
 * stats, mark the geometry as modified and report to ActionsManager.
 */
package com.belmeza.ge.ui.commands.actions;

import com.belmeza.geometry.visual.WAppearance;
import com.belmeza.core.WEnvironment;
import com.belmeza.geometry.visual.ifs.VIndexedFaceSet;
import com.belmeza.matrix.WRMatrix;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.geometry.visual.ifs.VVector;

import com.belmeza.ge.domain.EnvironmentManager;
import com.belmeza.ge.domain.GeometryNode;
import com.belmeza.ge.ui.ApplicationContext;

import java.util.ArrayList;
import java.util.List;

/**
 * The class defining the collapse operation.
 */
public class CollapseAction implements IUndoableAction {

    /**
     * The node whose shape list is swapped between the original shapes and the merged one.
     */
    private final GeometryNode node;
    /**
     * A list of original shape elements on the node.
     */
    private final ArrayList<VIndexedFaceSet> originalShapes;
    /**
     * The new collapsed shape.
     */
    private final VIndexedFaceSet collapsedShape;

    /**
     * Create a new action for collapsing the shape.
     */
    public CollapseAction(GeometryNode node) {
        this.node = node;

        // A separate list is needed because redo clears node.shapes in place, which would
        // otherwise empty the saved originals too.
        this.originalShapes = new ArrayList<VIndexedFaceSet>(node.shapes);
        WHMatrix mtx = new WHMatrix();
        // mtx is filled from the node's path and becomes the merged shape's transform.
        VTransformUpdater.buildAbsTransform(node.getPath(), mtx);
        collapsedShape = collapseShapes(originalShapes, mtx);

        // Bounds and planes are computed once because every redo reuses this same merged shape.
        collapsedShape.calculateBounds();
        collapsedShape.calculatePlanes();
    }

    /**
     * {@inheritDoc} Restore the original shape.
     */
    @Override
    public void undo(ApplicationContext context) {
        EnvironmentManager env = context.environmentManager;
        WEnvironment node2 = env.getEnvironment();
        // Restores a fresh copy of the original list; a later redo clears node.shapes in place,
        // so the snapshot itself is never handed to the node.
        this.node.shapes = new ArrayList<VIndexedFaceSet>(originalShapes);
        this.node.update(node2, true);
        env.updateStats();
        context.documentManager.setGeometryModified(true);
        context.actionsManager.actionUndoDone(this);
    }

    /**
     * {@inheritDoc} Do the redo operation.
     */
    @Override
    public void redo(ApplicationContext context) {
        EnvironmentManager env = context.environmentManager;
        WEnvironment node2 = env.getEnvironment();
        // The node's existing list object is changed in place, so any other holder of it sees the
        // merged shape as well.
        this.node.shapes.clear();
        this.node.shapes.add(collapsedShape);
        this.node.update(node2, false);
        env.updateStats();
        context.documentManager.setGeometryModified(true);
        context.actionsManager.actionRedoDone(this);
    }

    /**
     * Helper method for collapsing shapes.
     */
    private static VIndexedFaceSet collapseShapes(final ArrayList<VIndexedFaceSet> shapes, WHMatrix mtx) {
        // The offsets count the points and normals already added. Example: if the first shape has
        // 4 points and 4 normals, the second shape's vertex index 0 becomes 4 and its normal index
        // 2 becomes 6.
        int vertexOffset = 0, itemOffset = 0;
        ArrayList<VVector> vertices = new ArrayList<VVector>();
        ArrayList<VVector> items = new ArrayList<VVector>();
        ArrayList<VIndexedFaceSet.Vertex[]> polygons = new ArrayList<VIndexedFaceSet.Vertex[]>();
        // Only the first shape's appearance is kept for the merged shape. An empty shape list
        // throws IndexOutOfBoundsException here.
        WAppearance sap = shapes.get(0).appearance;

        WRMatrix m = new WRMatrix();
        WHMatrix mtx2 = new WHMatrix();

        for (int i = 0, count = shapes.size(); i < count; i++) {
            VIndexedFaceSet shape = shapes.get(i);

            int vCount = shape.points.length;
            // A shape without normals adds nothing to the normal offset.
            int iCount = shape.normals == null ? 0 : shape.normals.length;

            // mtx2 is reset from mtx on each pass because invert and postMultiply change it in
            // place.
            mtx2.setValues(mtx);

            mtx2.invert();
            mtx2.postMultiply(shape.transform);

            appendTransformed(shape.points, vertices, mtx2);
            // Normals go through m, set here from mtx2's rotation so they follow the vertices.
            mtx2.getRotationMatrix(m);
            appendVertices(shape.normals, items, m);
            appendPolygons(shape.vertices, polygons, vertexOffset, itemOffset);

            vertexOffset += vCount;
            itemOffset += iCount;
        }
        VVector[] vList = vertices.toArray(new VVector[vertices.size()]);
        // When no shape has normals, null is passed instead of an empty array.
        VVector[] cList = items.size() == 0 ? null : items.toArray(new VVector[items.size()]);
        VIndexedFaceSet.Vertex[][] pList = polygons.toArray(new VIndexedFaceSet.Vertex[polygons.size()][]);

        VIndexedFaceSet s = new VIndexedFaceSet(vList, cList, null, pList, sap);
        s.transform.setValues(mtx);

        // m is reused here to carry the rotation part of mtx into the merged shape's rotation.
        mtx.getRotationMatrix(m);

        s.rotation.setValues(m);

        return s;
    }

    /**
     * Helper method for appending the vertices.
     */
    private static void appendTransformed(final VVector[] vertices, final List<VVector> list, WHMatrix mtx) {
        if (vertices != null) {
            for (VVector n : vertices) {
                // Each point is copied before it is transformed, so the original shapes are left
                // untouched and undo stays valid.
                VVector nt = new VVector(n);
                nt.transform(mtx);
                list.add(nt);
            }
        }
    }

    /**
     * Helper method for appending the vertices.
     */
    private static void appendVertices(final VVector[] vertices, final List<VVector> list, WRMatrix m) {
        if (vertices != null) {
            for (VVector n : vertices) {
                // rotate writes the rotated value of n into the new vector nt, leaving n
                // unchanged.
                VVector nt = new VVector();
                nt.rotate(m, n);
                list.add(nt);
            }
        }
    }

    /**
     * Helper method for adding vertices.
     */
    private static void appendPolygons(final VIndexedFaceSet.Vertex[][] polygons, final List<VIndexedFaceSet.Vertex[]> list, final int vertexOffset, final int itemOffset) {
        if (polygons != null) {
            for (int i = 0, count = polygons.length; i < count; i++) {
                VIndexedFaceSet.Vertex[] poly = polygons[i];
                VIndexedFaceSet.Vertex[] nPoly = new VIndexedFaceSet.Vertex[poly.length];
                for (int j = 0; j < nPoly.length; j++) {
                    // Each index gets its shape's offset so the polygon points into the combined
                    // point and normal arrays.
                    nPoly[j] = new VIndexedFaceSet.Vertex(poly[j].vertexIndex + vertexOffset, poly[j].normalIndex + itemOffset);
                }
                list.add(nPoly);
            }
        }
    }
}
