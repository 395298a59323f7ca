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
        // Near-equal depths compare as equal, so sorting does not depend on float noise.
        if (WMathutil.equals(depth, o.depth)) {
            return 0;
        }
        else {
            return depth < o.depth ? -1 : 1;
        }
    }
}
