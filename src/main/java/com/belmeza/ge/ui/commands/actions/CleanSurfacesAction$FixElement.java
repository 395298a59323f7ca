package com.belmeza.ge.ui.commands.actions;

import com.belmeza.FaceIndex;
import com.belmeza.Normal2;
import com.belmeza.Normal3;
import com.belmeza.Shape2;
import com.belmeza.ge.vrml.VIFSCleaner;

/**
 * The element that must be fixed.
 */
class CleanSurfacesAction$FixElement {

    /**
     * Shape that required fix.
     */
    private final Shape2 shape;
    /**
     * Original vertices.
     */
    private Normal3[] vertices;
    /**
     * Original Aux vertices.
     */
    private Normal3[] auxVertices;
    /**
     * Original items.
     */
    private Normal2[] auxItems;
    /**
     * Fixed vertices.
     */
    private Normal3[] fixedVertices;
    /**
     * Fixed Aux vertices.
     */
    private Normal3[] fixedAuxVertices;
    /**
     * Fixed items.
     */
    private Normal2[] fixedItems;
    /**
     * Original polygons.
     */
    private FaceIndex[][] originalPolygons;
    /**
     * Fixed polygons.
     */
    private FaceIndex[][] fixedPolygons;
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
    CleanSurfacesAction$FixElement(final Shape2 shape) {
        this.shape = shape;
        // polygonCount fixes the copy size for copyPolygons, so this must be set before
        // copyPolygons is called.
        this.polygonCount = shape.polygons.length;
        vertices = copyVertices(this.shape.vertices);
        originalPolygons = copyPolygons(this.shape.polygons);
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
            fixedVertices = copyVertices(shape.vertices);
            if (hasAux) {
                fixedAuxVertices = copyVertices(shape.normals);
            }
            if (hasItems) {
                fixedItems = copyItems(shape.texCoords);
            }
            fixedPolygons = copyPolygons(shape.polygons);
        } else {

            // On later redos the stored fixed arrays are reassigned directly, skipping a second
            // clean.
            shape.vertices = fixedVertices;
            if (hasAux) {
                shape.normals = fixedAuxVertices;
            }
            if (hasItems) {
                shape.texCoords = fixedItems;
            }
            shape.polygons = fixedPolygons;
        }
    }

    /**
     * Restore the data to its original value and return the shape back to its
     * original values.
     */
    public void reset() {
        // The original arrays are assigned, not copied; a later in-place change to the shape's
        // vertices also changes these saved arrays.
        shape.vertices = vertices;
        if (hasAux) {
            shape.normals = auxVertices;
        }
        if (hasItems) {
            shape.texCoords = auxItems;
        }
        shape.polygons = originalPolygons;
    }

    /**
     * Helper method for copying shape vertices.
     */
    private static Normal3[] copyVertices(final Normal3[] vertices) {
        // Deep copy: each element is a new Normal3, so mutating the shape's vertices does not
        // alter the copy. A null array throws.
        int size = vertices.length;
        Normal3[] result = new Normal3[size];
        for (int i = 0; i < size; i++) {
            Normal3 v = vertices[i];
            result[i] = new Normal3(v);
        }
        return result;
    }

    /**
     * Helper method for copying items.
     */
    private static Normal2[] copyItems(final Normal2[] items) {
        int size = items.length;
        Normal2[] result = new Normal2[size];
        for (int i = 0; i < size; i++) {
            Normal2 v = items[i];
            result[i] = new Normal2(v);
        }
        return result;
    }

    /**
     * Helper method for copying polygons.
     */
    private FaceIndex[][] copyPolygons(final FaceIndex[][] polygons) {
        // The outer size is polygonCount, not polygons.length, so fixed polygons are copied with
        // the original count; a cleaned shape with fewer polygons would throw here, one with more
        // would be truncated.
        FaceIndex[][] result = new FaceIndex[this.polygonCount][];
        for (int i = 0, count = this.polygonCount; i < count; i++) {
            FaceIndex[] poly = polygons[i];
            int size = poly.length;
            result[i] = new FaceIndex[size];
            for (int j = 0; j < size; j++) {
                // Each index is copied field by field so the copy shares no FaceIndex objects with
                // the shape.
                result[i][j] = new FaceIndex();
                result[i][j].vertexIndex = poly[j].vertexIndex;
                result[i][j].normalIndex = poly[j].normalIndex;
                result[i][j].texCoordIndex = poly[j].texCoordIndex;
            }
        }
        return result;
    }
}
