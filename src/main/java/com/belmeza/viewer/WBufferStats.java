/*
 * Counters for buffered geometry that can be summed across buffers and printed on one line.
 */
package com.belmeza.viewer;

public final class WBufferStats {
    
    public int triangleCount;
    public int polygonCount;
    public int totalTriangleCount;
    public int vertexCount;
    
    /**
     * Shared instance whose counts are all zero, reachable only inside this package.
     */
    static final WBufferStats EMPTY = new WBufferStats();
    
    /**
     * Adds each counter of stats into this one and leaves stats unchanged.
     */
    public void add(WBufferStats stats) {
        triangleCount += stats.triangleCount;
        polygonCount += stats.polygonCount;
        totalTriangleCount += stats.totalTriangleCount;
        vertexCount += stats.vertexCount;
    }

    @Override
    public String toString() {
        return String.format("Vertex(%d) Triangle(%d) Polygon(%d) Total(%d)", vertexCount, triangleCount, polygonCount, totalTriangleCount);
    }
    
    
    
}
