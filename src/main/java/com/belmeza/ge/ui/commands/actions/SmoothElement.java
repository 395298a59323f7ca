package com.belmeza.ge.ui.commands.actions;

import com.belmeza.FaceIndex;
import com.belmeza.Normal3;
import com.belmeza.Shape2;
import com.belmeza.ge.vrml.VIFSNormalBuilder;

/**
 * Keeps original and smoothed normals and per-vertex normal indices so a shape can switch between
 * the two without recomputing.
 */
class SmoothElement {
    private Shape2 shape;
    private int[][] originalIndices;
    private int[][] smoothedIndices;
    private Normal3[] originalNormals;
    private Normal3[] smoothedNormals;
    final int faceCount;
    private boolean notYetSmoothed = true;


    SmoothElement(Shape2 shape){
        this.shape = shape;
        if (shape.normals != null){
            originalNormals = new Normal3[shape.normals.length];
            originalIndices = new int[shape.faces.length][];
            // Shapes without normals keep null snapshots, and reset then clears normals again.
            save(originalNormals, originalIndices);
        }else{
            originalNormals = null;
            originalIndices = null;
        }

        faceCount = shape.faces.length;
    }


    public void smooth(VIFSNormalBuilder normalBuilder){
        // Only the first call computes; later calls restore the saved result, so repeated redo is
        // cheap and repeatable.
        if (notYetSmoothed){
            notYetSmoothed = false;

            if (normalBuilder != null)
                normalBuilder.smoothNormals(shape);
            else
                shape.normals = null;

            if (shape.normals != null){
                smoothedNormals = new Normal3[shape.normals.length];
                smoothedIndices = new int[shape.faces.length][];
                save(smoothedNormals, smoothedIndices);
            }
        }else{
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


    /**
     * Indices are restored per face and vertex, so the face layout must match the one saved.
     */
    private void restore(Normal3[] normals, int[][] indices){
        shape.normals = normals;
        if (normals != null){
            FaceIndex[][] shapeIndices = shape.faces;
            int faceCount = shapeIndices.length;
            for (int i = 0; i < faceCount; i++) {
                FaceIndex[] indice = shapeIndices[i];
                int[] faceIndices = indices[i];
                int vertexCount = indice.length;
                for (int j = 0; j < vertexCount; j++) {
                    FaceIndex index = indice[j];
                    index.normalIndex = faceIndices[j];
                }
            }
        }
    }


    /**
     * Copies each normal so later edits to the shape do not change the snapshot.
     */
    private void save(Normal3[] normals, int[][] indices){
        Normal3[] shapeNodes = shape.normals;
        int nodeCount = shapeNodes.length;
        for (int i = 0; i < nodeCount; i++)
            normals[i] = new Normal3(shapeNodes[i]);


        FaceIndex[][] shapeIndices = shape.faces;
        int faceCount = shapeIndices.length;
        for (int i = 0; i < faceCount; i++) {
            FaceIndex[] indice = shapeIndices[i];
            int vertexCount = indice.length;
            indices[i] = new int[vertexCount];
            int[] faceIndices = indices[i];
            for (int j = 0; j < vertexCount; j++) {
                FaceIndex faceIndex = indice[j];
                faceIndices[j] = faceIndex.normalIndex;
            }
        }
    }
}
