/*
 * Mesh vertex whose working coordinates come from transforming a stored original position. The
 * scale methods change both the working and original coordinates, so the scaling survives later
 * transforms. index serves WTriMesh.clone as scratch space for mapping source vertices to their
 * copies.
 */
package com.belmeza.collision.geometries;

import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.matrix.WMathutil;

public class WVertex extends W3Vector {
	public final W3Vector originalVertex;
	boolean dirty = true;
	public int index;
	
	/**
	 * Keeps the passed vector itself as the original, so later scaling of this vertex changes that
	 * same object.
	 */
	public WVertex(W3Vector originalVertex) {
        super(originalVertex.x, originalVertex.y, originalVertex.z);
		this.originalVertex = originalVertex;
	}
	
	public WVertex(double x, double y, double z) {
        super(x, y, z);
		this.originalVertex = new W3Vector(x, y, z);
	}
	
	@Override
	public void transform(WHMatrix t) {
		// Always transforms from the original, never from the current coordinates.
		this.transform(t, originalVertex);
	}
	
	void scaleUniform(double d) {
        multiply(d);
        originalVertex.multiply(d);
	}
	
	void scaleComponents(W3Vector w) {
        x *= w.x;
        y *= w.y;
        z *= w.z;
        originalVertex.x *= w.x;
        originalVertex.y *= w.y;
        originalVertex.z *= w.z;
	}
	
    public boolean equals(double x, double y, double z) {
        return WMathutil.equals(x, this.x) && WMathutil.equals(y, this.y) && WMathutil.equals(z, this.z);
	}
	
	@Override
	public String toString() {
		return String.format("[%f %f %f]", x, y, z);
	}
}
