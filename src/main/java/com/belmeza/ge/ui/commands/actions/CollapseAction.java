package com.belmeza.ge.ui.commands.actions;

import com.belmeza.Appearance2;
import com.belmeza.Environment;
import com.belmeza.FaceIndex;
import com.belmeza.Matrix;
import com.belmeza.Matrix3;
import com.belmeza.Normal3;
import com.belmeza.Shape2;
import com.belmeza.ge.domain.EnvironmentManager;
import com.belmeza.ge.domain.GeometryNode;
import com.belmeza.ge.ui.ApplicationContext;

import java.util.ArrayList;
import java.util.List;

/**
 * The class defining the collapse operation.
 */
public class CollapseAction implements IUndoableAction {

    private final GeometryNode node;
    /**
     * A list of original shape elements on the node.
     */
    private final ArrayList<Shape2> originalShapes;
    /**
     * The new collapsed shape.
     */
    private final Shape2 collapsedShape;

    /**
     * Create a new action for collapsing the shape.
     */
    public CollapseAction(GeometryNode node) {
        this.node = node;

        // A copy of the shape list is kept because redo clears node.shapes in place; keeping the
        // same list would empty the undo snapshot.
        this.originalShapes = new ArrayList<Shape2>(node.shapes);
        Matrix3 mtx = new Matrix3();
        // The node's absolute transform is used so each shape's vertices can be expressed relative
        // to the collapsed shape.
        VTransformUpdater.buildAbsTransform(node.getPath(), mtx);
        collapsedShape = collapseShapes(originalShapes, mtx);

        collapsedShape.updateData();
        collapsedShape.updateGeometry();
    }

    /**
     * {@inheritDoc} Restore the original shape.
     */
    @Override
    public void undo(ApplicationContext context) {
        EnvironmentManager env = context.environmentManager;
        Environment node2 = env.getEnvironment();
        // Restores the original list object; a later redo clears this same list, so it is refilled
        // with the collapsed shape on each redo.
        this.node.shapes = originalShapes;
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
        Environment node2 = env.getEnvironment();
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
    private static Shape2 collapseShapes(final ArrayList<Shape2> shapes, Matrix3 mtx) {
        int vertexOffset = 0, itemOffset = 0;
        ArrayList<Normal3> vertices = new ArrayList<Normal3>();
        ArrayList<Normal3> items = new ArrayList<Normal3>();
        ArrayList<FaceIndex[]> polygons = new ArrayList<FaceIndex[]>();
        // Uses the first shape's appearance for the whole result; an empty node throws here.
        Appearance2 sap = shapes.get(0).appearance;

        Matrix m = new Matrix();
        Matrix3 mtx2 = new Matrix3();

        for (int i = 0, count = shapes.size(); i < count; i++) {
            Shape2 shape = shapes.get(i);

            int vCount = shape.vertices.length;
            int iCount = shape.normals == null ? 0 : shape.normals.length;

            // mtx2 is rebuilt from mtx for each shape because invert and mul change it in place.
            mtx2.set(mtx);

            // inverse(node) times shape transform maps shape-local vertices into the node frame,
            // which the result's transform then maps back.
            mtx2.invert();
            mtx2.mul(shape.transform);

            appendTransformed(shape.vertices, vertices, mtx2);
            // Normals go through m, which is still a fresh Matrix here, before being set later
            // from mtx's rotation.
            appendVertices(shape.normals, items, m);
            appendPolygons(shape.polygons, polygons, vertexOffset, itemOffset);

            // Offsets shift each shape's indices past the data already appended; e.g. after shapes
            // with 8 and 4 vertices the third shape's vertex 0 becomes index 12.
            vertexOffset += vCount;
            itemOffset += iCount;
        }
        Normal3[] vList = vertices.toArray(new Normal3[vertices.size()]);
        // With no normals in any shape the result has a null normal array rather than an empty
        // one.
        Normal3[] cList = items.size() == 0 ? null : items.toArray(new Normal3[items.size()]);
        FaceIndex[][] pList = polygons.toArray(new FaceIndex[polygons.size()][]);

        // Texture coordinates are dropped; the collapsed shape carries none.
        Shape2 s = new Shape2(vList, cList, null, pList, sap);
        s.transform.set(mtx);

        mtx.getRotationScale(m);

        s.normalTransform.set(m);

        return s;
    }

    /**
     * Helper method for appending the vertices.
     */
    private static void appendTransformed(final Normal3[] vertices, final List<Normal3> list, Matrix3 mtx) {
        if (vertices != null) {
            for (Normal3 n : vertices) {
                Normal3 nt = new Normal3(n);
                nt.transform(mtx);
                list.add(nt);
            }
        }
    }

    /**
     * Helper method for appending the vertices.
     */
    private static void appendVertices(final Normal3[] vertices, final List<Normal3> list, Matrix m) {
        if (vertices != null) {
            for (Normal3 n : vertices) {
                Normal3 nt = new Normal3();
                nt.setTransformed(m, n);
                list.add(nt);
            }
        }
    }

    /**
     * Helper method for adding vertices.
     */
    private static void appendPolygons(final FaceIndex[][] polygons, final List<FaceIndex[]> list, final int vertexOffset, final int itemOffset) {
        if (polygons != null) {
            for (int i = 0, count = polygons.length; i < count; i++) {
                FaceIndex[] poly = polygons[i];
                FaceIndex[] nPoly = new FaceIndex[poly.length];
                for (int j = 0; j < nPoly.length; j++) {
                    // Only vertex and normal indices are kept; texture coordinate indices are not
                    // carried over.
                    nPoly[j] = new FaceIndex(poly[j].vertexIndex + vertexOffset, poly[j].normalIndex + itemOffset);
                }
                list.add(nPoly);
            }
        }
    }
}
