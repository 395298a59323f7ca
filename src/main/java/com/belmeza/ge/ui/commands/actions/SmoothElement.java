/*
 * Caches one face set's normals and per-vertex normal indices from before and after smoothing.
 * Undo and redo then swap arrays instead of recomputing. The first smooth call runs the normal
 * builder, or drops the normals when there is no builder, and snapshots the result. Later calls
 * restore that snapshot. Reset restores the original snapshot, or drops the normals if the shape
 * had none.
 */
package com.belmeza.ge.ui.commands.actions;

import com.belmeza.geometry.visual.ifs.VIndexedFaceSet;
import com.belmeza.geometry.visual.ifs.VVector;

import com.belmeza.ge.vrml.VIFSNormalBuilder;

class SmoothElement {
    private VIndexedFaceSet shape;
    private int[][] originalIndices;
    private int[][] smoothedIndices;
    private VVector[] originalNormals;
    private VVector[] smoothedNormals;
    /**
     * Number of faces, taken as the outer length of vertices. It is used for progress reporting.
     */
    final int faceCount;
    private boolean notYetSmoothed = true;


    SmoothElement(VIndexedFaceSet shape){
        this.shape = shape;
        // A shape without normals saves nothing, and reset later sets its normals back to null.
        if (shape.normals != null){
            originalNormals = new VVector[shape.normals.length];
            originalIndices = new int[shape.vertices.length][];
            save(originalNormals, originalIndices);
        }else{
            originalNormals = null;
            originalIndices = null;
        }

        faceCount = shape.vertices.length;
    }


    public void smooth(VIFSNormalBuilder normalBuilder){
        if (notYetSmoothed){
            notYetSmoothed = false;

            if (normalBuilder != null)
                normalBuilder.smoothNormals(shape);
            else
                shape.normals = null;

            if (shape.normals != null){
                smoothedNormals = new VVector[shape.normals.length];
                smoothedIndices = new int[shape.vertices.length][];
                save(smoothedNormals, smoothedIndices);
            }
        }else{
            // This is a redo after an undo. If smoothing produced no normals, smoothedNormals is
            // null and restore only clears the shape's normals.
            restore(smoothedNormals, smoothedIndices);
        }
    }


    public void reset(){
        if (originalNormals == null){
            shape.normals = null;
            return;
        }

        restore(originalNormals, originalIndices);
    }


    private void restore(VVector[] normals, int[][] indices){
        // The saved array itself becomes the shape's normals, not a copy. The index arrays must
        // still match the current face and vertex layout.
        shape.normals = normals;
        if (normals != null){
            VIndexedFaceSet.Vertex[][] shapeIndices = shape.vertices;
            int faceCount = shapeIndices.length;
            for (int i = 0; i < faceCount; i++) {
                VIndexedFaceSet.Vertex[] indice = shapeIndices[i];
                int[] faceIndices = indices[i];
                int vertexCount = indice.length;
                for (int j = 0; j < vertexCount; j++) {
                    VIndexedFaceSet.Vertex index = indice[j];
                    index.normalIndex = faceIndices[j];
                }
            }
        }
    }


    private void save(VVector[] normals, int[][] indices){
        VVector[] shapeNormals = shape.normals;
        // Each vector is copied, so later changes to the shape's vectors leave the snapshot
        // intact. Normal indices are copied per face, one int per vertex.
        int normalCount = shapeNormals.length;
        for (int i = 0; i < normalCount; i++)
            normals[i] = new VVector(shapeNormals[i]);


        VIndexedFaceSet.Vertex[][] shapeIndices = shape.vertices;
        int faceCount = shapeIndices.length;
        for (int i = 0; i < faceCount; i++) {
            VIndexedFaceSet.Vertex[] indice = shapeIndices[i];
            int vertexCount = indice.length;
            indices[i] = new int[vertexCount];
            int[] faceIndices = indices[i];
            for (int j = 0; j < vertexCount; j++) {
                VIndexedFaceSet.Vertex faceIndex = indice[j];
                faceIndices[j] = faceIndex.normalIndex;
            }
        }
    }
}
