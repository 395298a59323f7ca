/*
 * Holds a copy of a face for picking: its vertices, plane and vertex average, tied to the target
 * it came from. copyFrom fills it from any IWFace, and transform moves vertices and plane in place
 * and recomputes the average. The barycenter is therefore valid only after one of these has run.
 */
package com.belmeza.viewer.picking;

import com.belmeza.geometry.IWFace;
import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.matrix.WPlaneEquation;

public class WPickFace implements IWFace {
    public final WPickData target;
    /**
     * Number of valid entries in vertices; the array may be longer.
     */
    public int vertexCount;
    public W3Vector[] vertices;
    public W3Vector barycenter = new W3Vector();
    public WPlaneEquation plane = new WPlaneEquation();

    public WPickFace(WPickData target, IWFace face) {
        this.target = target;
        copyFrom( face );
    }

    public WPickFace(WPickData target) {
        this.target = target;
    }

    public void copyFrom(IWFace face) {
        vertexCount = face.getVertexCount();
        // The current array is handed to the source for reuse, and whatever it returns is kept.
        vertices = face.getVertices( vertices );
        face.getPlane( plane );
        // Must follow the vertex copy, since the average is taken from the copied vertices.
        computeBarycenter();
    }

    @Override
    public W3Vector[] getVertices(W3Vector[] out) {
        int vertexCount = this.vertexCount;
        // A new array is made only when the caller's is missing or too short; entries past
        // vertexCount are left untouched.
        if (out == null || out.length < vertexCount)
             out = new W3Vector[vertexCount];
        for (int i = 0; i < vertexCount; i++)
            out[i] = new W3Vector(vertices[i]);
        return out;
    }

    @Override
    public void getBarycenter(W3Vector out) {
        out.setValues( barycenter );
    }

    @Override
    public void getPlane(WPlaneEquation out) {
        out.setValues( plane );
    }

    @Override
    public int getVertexCount() {
        return vertexCount;
    }

    private void computeBarycenter() {
        float x = 0,y = 0 ,z = 0;
        int count = vertexCount;
        for (int i = 0; i < count; ++i) {
            final W3Vector v = vertices[ i];
            // The sums are kept in float precision.
            x += (float) v.x;
            y += (float) v.y;
            z += (float) v.z;
        }
        // With vertexCount 0 the float division gives NaN; vertices (0,0,0), (2,0,0) and (0,2,0)
        // give about (0.667, 0.667, 0).
        barycenter.x = x / vertexCount;
        barycenter.y = y / vertexCount;
        barycenter.z = z / vertexCount;
    }

    public void transform(WHMatrix h) {
        float x = 0;
        float y = 0;
        float z = 0;
        for (int i = 0; i < vertexCount; i++) {
            // Vertices are transformed in place, and summing in the same pass yields the new
            // barycenter.
            vertices[ i ].transform( h );
            final W3Vector vi = vertices[ i];
            x += (float) vi.x;
            y += (float) vi.y;
            z += (float) vi.z;
        }
        barycenter.x = x / vertexCount;
        barycenter.y = y / vertexCount;
        barycenter.z = z / vertexCount;
        // The plane is moved with the same matrix so it stays matched to the vertices.
        plane.transform( h );
    }

    @Override
    public IWFace clone() {
        // The clone keeps the same target and copies vertices and plane through copyFrom.
        return new WPickFace(target,this);
    }
}
