package com.belmeza.ge.ui.commands.actions;

import com.belmeza.core.WEnvironment;
import com.belmeza.geometry.visual.ifs.VIndexedFaceSet;
import com.belmeza.geometry.visual.ifs.VVector;

import com.belmeza.ge.domain.GeometryNode;
import com.belmeza.ge.ui.ApplicationContext;
import com.belmeza.ge.ui.tasks.ApplicationTask;
import com.belmeza.ge.vrml.VIFSCleaner;

import java.util.ArrayList;
import java.util.List;

/**
 * Undoable action that removes duplicate data from every shape of the given nodes, running the
 * cleaning as a background task.
 */
public class CleanSurfacesAction implements IUndoableAction {

    /**
     * A list of fix elements.
     */
    final List<FixElement> fixElements;
    /**
     * Total polygon count, used to compute the progress percentage.
     */
    final float totalCount;
    /**
     * A set of geometry nodes for which the generated geometry must be
     * updated.
     */
    private final List<GeometryNode> nodes;
    final VIFSCleaner cleaner;

    /**
     * Create a new cleaning object. The cleaning is done in the <code>fix</code>
     * object.
     */
    public CleanSurfacesAction(final List<GeometryNode> nodes, final float tolerance) {
        fixElements = new ArrayList<FixElement>();

        // Sum of polygons over all shapes, used as the denominator for progress; zero polygons
        // gives a division by zero in the status message.
        int totalCount = 0;

        int nodesSize = nodes.size();
        for (int n = 0; n < nodesSize; n++) {
            GeometryNode node = nodes.get(n);
            List shapes = node.getShapes();
            int shapeSize = shapes.size();
            for (int i = 0; i < shapeSize; i++) {
                FixElement fixElement = new FixElement((VIndexedFaceSet) shapes.get(i));
                fixElements.add(fixElement);
                totalCount += fixElement.polygonCount;
            }
        }
        this.totalCount = (float) totalCount;
        this.nodes = nodes;
        this.cleaner = new VIFSCleaner(tolerance);
    }

    /**
     * {@inheritDoc} Restore the original nodes.
     */
    @Override
    public void undo(ApplicationContext context) {
        int fixSize = fixElements.size();
        for (int i = 0; i < fixSize; i++) {
            FixElement fixElement = fixElements.get(i);
            // Every element is reset, restoring the arrays captured at construction.
            fixElement.reset();
        }

        WEnvironment env = context.environmentManager.getEnvironment();
        int nodeSize = nodes.size();
        for (int i = 0; i < nodeSize; i++) {
            // Nodes must rebuild their generated geometry after shape arrays are swapped, or the
            // view keeps the old data.
            nodes.get(i).update(env, false);
        }
        context.environmentManager.selectionManager.fireSelectionChanged();

        context.documentManager.setGeometryModified(true);
        context.actionsManager.actionUndoDone(this);
    }

    /**
     * {@inheritDoc} Execute the cleaning task.
     */
    @Override
    public void redo(ApplicationContext context) {
        context.taskManager.execute(new FixVerticesTask(this, context));
    }

    /**
     * Call the base operation when done.
     */
    public void redoDone(ApplicationContext context) {
        // Runs once the background task completes; only then is the manager told the redo is done,
        // which re-enables input.
        WEnvironment env = context.environmentManager.getEnvironment();
        int nodeSize = nodes.size();
        for (int i = 0; i < nodeSize; i++) {
            nodes.get(i).update(env, false);
        }
        context.environmentManager.selectionManager.fireSelectionChanged();
        context.documentManager.setGeometryModified(true);
        context.actionsManager.actionRedoDone(this);
    }

    /**
     * The element that must be fixed.
     */
    static class FixElement {

        /**
         * Shape that required fix.
         */
        private final VIndexedFaceSet shape;
        /**
         * Original vertices.
         */
        private VVector[] vertices;
        /**
         * Original Aux vertices.
         */
        private VVector[] auxVertices;
        /**
         * Original items.
         */
        private VIndexedFaceSet.TexCoord[] auxItems;
        /**
         * Fixed vertices.
         */
        private VVector[] fixedVertices;
        /**
         * Fixed Aux vertices.
         */
        private VVector[] fixedAuxVertices;
        /**
         * Fixed items.
         */
        private VIndexedFaceSet.TexCoord[] fixedItems;
        /**
         * Original polygons.
         */
        private VIndexedFaceSet.Vertex[][] originalPolygons;
        /**
         * Fixed polygons.
         */
        private VIndexedFaceSet.Vertex[][] fixedPolygons;
        /**
         * Do we have AUX?
         */
        private final boolean hasAux;
        /**
         * Do we have any items?
         */
        private final boolean hasItems;
        /**
         * The count of polygons in this element.
         */
        final int polygonCount;

        /**
         * Create a copy of the data.
         */
        FixElement(final VIndexedFaceSet shape) {
            this.shape = shape;
            // polygonCount fixes the copy size for copyPolygons, so this must be set before
            // copyPolygons is called.
            this.polygonCount = shape.vertices.length;
            vertices = copyVertices(this.shape.points);
            originalPolygons = copyPolygons(this.shape.vertices);
            // Normals and texture coordinates are optional; the flags record whether they existed at
            // construction so reset and fix only touch arrays that were present.
            hasAux = shape.normals != null;
            hasItems = shape.texCoords != null;
            if (hasAux) {
                auxVertices = copyVertices(this.shape.normals);
            }
            if (hasItems) {
                auxItems = copyItems(this.shape.texCoords);
            }
        }

        /**
         * Apply a fix to the data. If this is invoked more than once then the data
         * is reapplied to the shape. When invoked for the first time, the data is
         * fixed. A copy of the fixed data is kept to avoid recalculating the fixed
         * data.
         */
        public void fix(VIFSCleaner cleaner) {
            // fixedVertices being null marks the first run: the cleaner mutates the shape, and its
            // results are copied for later redos.
            if (fixedVertices == null) {
                cleaner.cleanDuplicates(shape);

                // Copies are taken so a later undo, which swaps in the original arrays, cannot alter
                // the stored fixed result.
                fixedVertices = copyVertices(shape.points);
                if (hasAux) {
                    fixedAuxVertices = copyVertices(shape.normals);
                }
                if (hasItems) {
                    fixedItems = copyItems(shape.texCoords);
                }
                fixedPolygons = copyPolygons(shape.vertices);
            } else {

                // On later redos the stored fixed arrays are reassigned directly, skipping a second
                // clean.
                shape.points = fixedVertices;
                if (hasAux) {
                    shape.normals = fixedAuxVertices;
                }
                if (hasItems) {
                    shape.texCoords = fixedItems;
                }
                shape.vertices = fixedPolygons;
            }
        }

        /**
         * Restore the data to its original value and return the shape back to its
         * original values.
         */
        public void reset() {
            // The original arrays are assigned, not copied; a later in-place change to the shape's
            // vertices also changes these saved arrays.
            shape.points = vertices;
            if (hasAux) {
                shape.normals = auxVertices;
            }
            if (hasItems) {
                shape.texCoords = auxItems;
            }
            shape.vertices = originalPolygons;
        }

        /**
         * Helper method for copying shape vertices.
         */
        private static VVector[] copyVertices(final VVector[] vertices) {
            // Deep copy: each element is a new VVector, so mutating the shape's vertices does not
            // alter the copy. A null array throws.
            int size = vertices.length;
            VVector[] result = new VVector[size];
            for (int i = 0; i < size; i++) {
                VVector v = vertices[i];
                result[i] = new VVector(v);
            }
            return result;
        }

        /**
         * Helper method for copying items.
         */
        private static VIndexedFaceSet.TexCoord[] copyItems(final VIndexedFaceSet.TexCoord[] items) {
            int size = items.length;
            VIndexedFaceSet.TexCoord[] result = new VIndexedFaceSet.TexCoord[size];
            for (int i = 0; i < size; i++) {
                VIndexedFaceSet.TexCoord v = items[i];
                result[i] = new VIndexedFaceSet.TexCoord(v);
            }
            return result;
        }

        /**
         * Helper method for copying polygons.
         */
        private VIndexedFaceSet.Vertex[][] copyPolygons(final VIndexedFaceSet.Vertex[][] polygons) {
            // The outer size is polygonCount, not polygons.length, so fixed polygons are copied with
            // the original count; a cleaned shape with fewer polygons would throw here, one with more
            // would be truncated.
            VIndexedFaceSet.Vertex[][] result = new VIndexedFaceSet.Vertex[this.polygonCount][];
            for (int i = 0, count = this.polygonCount; i < count; i++) {
                VIndexedFaceSet.Vertex[] poly = polygons[i];
                int size = poly.length;
                result[i] = new VIndexedFaceSet.Vertex[size];
                for (int j = 0; j < size; j++) {
                    // Each index is copied field by field so the copy shares no
                    // VIndexedFaceSet.Vertex objects with the shape.
                    result[i][j] = new VIndexedFaceSet.Vertex();
                    result[i][j].vertexIndex = poly[j].vertexIndex;
                    result[i][j].normalIndex = poly[j].normalIndex;
                    result[i][j].texCoordIndex = poly[j].texCoordIndex;
                }
            }
            return result;
        }
    }

    /**
     * Background task that cleans the surfaces of each fix element.
     */
    static class FixVerticesTask extends ApplicationTask {

        private int count;
        private CleanSurfacesAction action;

        /**
         * Create a new object for fixing vertices.
         */
        FixVerticesTask(CleanSurfacesAction action, final ApplicationContext context) {
            super(context);
            this.count = 0;
            this.action = action;
        }

        /**
         * {@inheritDoc} Starts only if there is something to fix.
         */
        @Override
        protected final boolean canStart() {
            if (action.fixElements == null || action.fixElements.size() <= 0) {
                return false;
            } else {
                return true;
            }
        }

        /**
         * {@inheritDoc} Get the description.
         */
        @Override
        public String getStatusMessage() {
            // Progress adds completed work to the cleaner's current count; e.g. 300 done plus 50 in
            // progress out of 1000 gives 35.00%. It is capped at 100 because count keeps being added
            // after each element.
            float value = (count + action.cleaner.getCount()) / action.totalCount * 100f;
            value = Math.min((float) 100, value);
            return String.format("Fixing Surface (%.2f%%)", value);
        }

        /**
         * {@inheritDoc} Execute the task.
         */
        @Override
        protected void execute() {
            int size = action.fixElements.size();
            for (int i = 0; i < size; i++) {
                FixElement fixElement = action.fixElements.get(i);
                fixElement.fix(action.cleaner);
                // Accumulates the cleaner's count after each element so the status message reflects
                // finished elements.
                count += action.cleaner.getCount();
            }
        }

        /**
         * {@inheritDoc} Completes the redo operation.
         */
        @Override
        protected void done() {
            // Hands back to the action so node updates and the completion notice run after cleaning.
            action.redoDone(context);
        }
    }
}
