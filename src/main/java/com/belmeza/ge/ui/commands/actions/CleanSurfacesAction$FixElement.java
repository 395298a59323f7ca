package com.belmeza.ge.ui.commands.actions;

import com.belmeza.geometry.visual.ifs.VIndexedFaceSet;
import com.belmeza.geometry.visual.ifs.VVector;

import com.belmeza.ge.vrml.VIFSCleaner;

/**
 * The element that must be fixed.
 */
class CleanSurfacesAction$FixElement {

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
    CleanSurfacesAction$FixElement(final VIndexedFaceSet shape) {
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
        // Deep copy: each element is a new Normal3, so mutating the shape's vertices does not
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
                // Each index is copied field by field so the copy shares no FaceIndex objects with
                // the shape.
                result[i][j] = new VIndexedFaceSet.Vertex();
                result[i][j].vertexIndex = poly[j].vertexIndex;
                result[i][j].normalIndex = poly[j].normalIndex;
                result[i][j].texCoordIndex = poly[j].texCoordIndex;
            }
        }
        return result;
    }
}
