package com.belmeza.viewer.render.body;

import com.belmeza.matrix.WMathutil;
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
        if (Float.compare(depth, o.depth) == 0) {
            return 0;
        }
        else {
            return Float.compare(depth, o.depth);
        }
    }
}
