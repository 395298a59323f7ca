/*
 * Walks the faces of a face set and exposes the current one through IWFace. next() copies that
 * face's points into a reused buffer, transforms them by the set's transform, selects the face's
 * entry in absoluteFacePlanes, and returns this same object. Every returned face is therefore the
 * one cursor, whose data changes on the next call; getVertices copies the values out for keeping.
 * reset must run before iterating, since faceCount starts at zero, and the set's planes must
 * already be computed.
 */
package com.belmeza.geometry.visual.ifs;

import com.belmeza.geometry.IWFace;
import com.belmeza.geometry.visual.ifs.VIndexedFaceSet.Vertex;
import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WPlaneEquation;

import java.util.Iterator;

public class VIFSFaceIterator implements IWFace, Iterator<IWFace>
{
    /**
     * vertexCount is the size of the current face; the buffer may be longer.
     */
    private int faceCount, vertexCount;
    private W3Vector[] vertexBuffer;
    private int faceIndex;
    private VPlane plane;
    private VIndexedFaceSet faceSet;

// --------------------------------------------------------------------- //
// --- CONSTRUCTOR ----------------------------------------------------- //
// --------------------------------------------------------------------- //

    public VIFSFaceIterator(VIndexedFaceSet fset)
    {
        this.faceSet = fset;
    }

// --------------------------------------------------------------------- //
// --- HasNext IMPLEMENTATION ------------------------------------------ //
// --------------------------------------------------------------------- //

    public boolean hasNext()
    {
        // Before reset faceCount is 0, so iteration yields nothing.
        return faceIndex < faceCount;
    }

// --------------------------------------------------------------------- //
// --- Next IMPLEMENTATION --------------------------------------------- //
// --------------------------------------------------------------------- //

    public IWFace next()
    {
        Vertex[] vertices = faceSet.vertices[faceIndex];
        vertexCount = vertices.length;
        // The buffer only grows, so slots beyond vertexCount may still hold values from an
        // earlier, larger face.
        if (vertexBuffer == null || vertexBuffer.length < vertexCount)
            vertexBuffer = new W3Vector[vertexCount];
        for (int i = 0; i < vertexCount; i++) {
            Vertex vertex = vertices[i];
            VVector vvector = faceSet.points[vertex.vertexIndex];
            W3Vector wvector = vertexBuffer[i];
            // Slots are created on first use and overwritten afterwards, avoiding an allocation
            // per face.
            if (wvector == null) {
                wvector = new W3Vector(vvector.x, vvector.y, vvector.z);
                vertexBuffer[i] = wvector;
            } else {
                wvector.setValues(vvector.x, vvector.y, vvector.z);
            }
            // Only the buffer copy is transformed; the face set's points stay in local
            // coordinates.
            wvector.transform(faceSet.transform);
        }

        // Taken as stored, with no further transform applied here.
        this.plane = faceSet.absoluteFacePlanes[faceIndex];

        // Advanced after the data is loaded, so the getters describe the face just returned.
        this.faceIndex += 1;
        return this;
    }

    /**
     * Removal has no effect.
     */
    public void remove()
    {
        // ignore
    }

    /**
     * Rewinds to the first face and drops the buffer, re-reading the face count in case vertices
     * was replaced.
     */
    void reset()
    {
        this.faceCount = faceSet.vertices.length;
        this.faceIndex = 0;
        this.plane = null;
        this.vertexBuffer = null;
    }

// --------------------------------------------------------------------- //
// --- IWFace IMPLEMENTATION ------------------------------------------- //
// --------------------------------------------------------------------- //

    public int getVertexCount()
    {
        return vertexCount;
    }

    public W3Vector[] getVertices(W3Vector[] rvertices)
    {
        // A null or too-short array is replaced; a longer one keeps its extra entries untouched.
        if (rvertices == null || rvertices.length < vertexCount)
            rvertices = new W3Vector[vertexCount];
        for (int i = 0; i < vertexCount; i++) {
            if (rvertices[i] == null) {
                // Copies values into new or caller-owned vectors, so the result outlives the next
                // call to next().
                rvertices[i] = new W3Vector(vertexBuffer[i]);
            } else {
                rvertices[i].setValues(vertexBuffer[i]);
            }
        }
        return rvertices;
    }

    /**
     * Requires a prior next(), since plane is null right after reset.
     */
    public void getPlane(WPlaneEquation rplane)
    {
        rplane.setValues(plane.x, plane.y, plane.z, plane.w);
    }

    /**
     * Averages the current face's points in float precision. For (0,0,0), (2,0,0), (2,2,0),
     * (0,2,0) it gives (1,1,0).
     */
    public void getBarycenter(W3Vector rvector)
    {
        float x = 0, y = 0, z = 0;
        // the buffer may be longer than the current face
        int len = vertexCount;
        W3Vector v;
        for (int i = 0; i < len; i++) {
            v = vertexBuffer[i];
            x += (float) v.x;
            y += (float) v.y;
            z += (float) v.z;
        }
        rvector.x = x / len;
        rvector.y = y / len;
        rvector.z = z / len;
    }

    /**
     * The cursor cannot be copied; callers keep its values through getVertices, getPlane and
     * getBarycenter.
     */
    public IWFace clone()
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Drops every reference, so the iterator cannot be used afterwards.
     */
    public void dispose()
    {
        faceSet = null;
        plane = null;
        vertexBuffer = null;
    }
}
