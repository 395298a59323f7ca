/*
 * Mutable scene counters that stats collection fills in; reset sets every field to zero so one
 * instance can be reused for each query.
 */
package com.belmeza.viewer;

public class WGLStats {

    public int triangleCount = 0;
    public int visibleTriangleCount = 0;
    public int bodyCount = 0;
    public int visibleBodyCount = 0;
    public int shapeCount = 0;
    public int visibleShapeCount = 0;
    public int bufferCount = 0;
    /**
     * Sizes are held as long, while counts are held as int.
     */
    public long bufferSize = 0;
    public int textureCount = 0;
    public long textureSize = 0;
    public int textureUsage = 0;

    public void reset() {
        triangleCount = 0;
        visibleTriangleCount = 0;

        bodyCount = 0;
        visibleBodyCount = 0;

        shapeCount = 0;
        visibleShapeCount = 0;

        bufferCount = 0;
        bufferSize = 0;

        textureCount = 0;
        textureSize = 0;
        textureUsage = 0;
    }

}
