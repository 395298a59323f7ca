package com.belmeza.viewer.render.body;

import com.belmeza.viewer.matrix.WGLVector;

public class WFace implements Comparable<WFace> {
    WGLShape shape;
    int firstIndex;
    WGLVector origin;
    float depth;
    int vertexCount;

    @Override
    public int compareTo(WFace o) {
        // Depths compare exactly, so the ordering stays consistent for sorting.
        return Float.compare(depth, o.depth);
    }
}
