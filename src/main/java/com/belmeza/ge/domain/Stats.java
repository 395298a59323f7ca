/*
 * Counters for objects, triangles, vertices and shapes, filled by calling reset and then update
 * once per node; both the environment and the selection keep one.
 */
package com.belmeza.ge.domain;

public class Stats
{
    private int objectCount;
    private int triangleCount;
    private int verticesCount;
    private int shapeCount;

    public void reset()
    {
        objectCount = 0;
        triangleCount = 0;
        verticesCount = 0;
        shapeCount = 0;
    }

    public void update(GeometryNode node)
    {
        // Only nodes with a shape list count as objects, and each update adds just the node's own
        // cached counts, not its children's.
        if (!node.isGroup())
        {
            objectCount++;
        }

        triangleCount += node.getTriangleCount();
        verticesCount += node.getVerticesCount();
        shapeCount += node.getShapeCount();
    }

    public int getObjectCount()
    {
        return objectCount;
    }

    public int getTriangleCount()
    {
        return triangleCount;
    }

    public int getVerticesCount()
    {
        return verticesCount;
    }

    public int getShapeCount()
    {
        return shapeCount;
    }
}
