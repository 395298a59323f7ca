/*
 * Acts as a cursor over a WFaceArray: each advance reads the next faceCount entry, copies that
 * many xyz triples from the running vertex offset into a reused W3Vector buffer, and moves the
 * offset on. The other methods then report on that current face; getPlane finds the plane from the
 * index of the face just read, so it is only meaningful after advance.
 */
package com.belmeza.geometry;

import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WPlaneEquation;

public class WFaceArrayFace implements IWFace {

	final private WFaceArray array;
	final private int faceTotal;
	private int faceIndex = 0; // Index of the next face to read from array
	private int vertexOffset = 0; // Offset in array.vertices of the next face's first coordinate
	private int vertexCount = 0;
	private W3Vector[] faceVertices;

	WFaceArrayFace(WFaceArray aArray) {
		array = aArray;
		faceTotal = aArray.faceCount.length;
	}

	boolean hasMore() {
		return faceIndex < faceTotal;
	}

	/**
	 * Example with faceCount {3, 4}: the first call copies 9 floats from offset 0 and sets offset
	 * 9; the second grows the buffer to 4, copies 12 floats from 9 and sets offset 21. Calling it
	 * when hasMore is false indexes past faceCount.
	 */
	WFaceArrayFace advance() {
		vertexCount = array.faceCount[faceIndex++];
		int v = vertexOffset;
		final float[] vertices = array.vertices;
		// The buffer is replaced only when it is too small; a smaller face reuses it and leaves
		// entries from earlier faces beyond vertexCount.
		if (faceVertices == null || faceVertices.length < vertexCount) {
			faceVertices = new W3Vector[vertexCount];
			for (int i = 0; i < vertexCount; i++) {
				faceVertices[i] = new W3Vector(vertices[v++], vertices[v++], vertices[v++]);
			}
		} else {
			for (int i = 0; i < vertexCount; i++) {
				faceVertices[i].setValues(vertices[v++], vertices[v++], vertices[v++]);
			}
		}
		vertexOffset += 3 * vertexCount;
		return this;
	}

	@Override
	public W3Vector[] getVertices(W3Vector[] resVertices) {
		// The caller's array is reused only if its length equals vertexCount exactly; each slot
		// gets a new W3Vector.
		if (resVertices == null || resVertices.length != vertexCount) {
			resVertices = new W3Vector[vertexCount];
		}
		for (int i = 0; i < vertexCount; i++) {
			resVertices[i] = new W3Vector(faceVertices[i]);
		}
		return resVertices;

	}

	@Override
	public void getBarycenter(W3Vector bc) {
		// Sums in float; with vertexCount 0, as before any advance, each coordinate becomes 0/0,
		// which is NaN.
		float x = 0;
		float y = 0;
		float z = 0;
		for (int i = 0; i < vertexCount; i++) {
			W3Vector v = faceVertices[i];
			x += (float) v.x;
			y += (float) v.y;
			z += (float) v.z;
		}
		bc.x = x / vertexCount;
		bc.y = y / vertexCount;
		bc.z = z / vertexCount;
	}

	@Override
	public void getPlane(WPlaneEquation planeEq) {
		// faceIndex already points past the current face, hence the minus one.
		final int j = (faceIndex - 1) * 4;
		final float[] planeCoeffs = array.planes;
		planeEq.x = planeCoeffs[j];
		planeEq.y = planeCoeffs[j + 1];
		planeEq.z = planeCoeffs[j + 2];
		planeEq.w = planeCoeffs[j + 3];
	}

	@Override
	public int getVertexCount() {
		return vertexCount;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		if (faceVertices != null) {
			for (int i = 0, max = faceVertices.length; i < max; i++) {
				if (i != 0) {
					sb.append('-');
				}
				W3Vector v = faceVertices[i];
				sb.append(String.format("(%f; %f; %f)", v.x, v.y, v.z));
			}
		}
		return sb.toString();
	}

	@Override
	public IWFace clone() {
		throw new UnsupportedOperationException();
	}
}
