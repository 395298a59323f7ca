/*
 * Writes geometry into the flat arrays of a wrapped WFaceArray, casting each double vector
 * component to float. Vertices and normals are packed three floats per vertex and planes four
 * floats per face, so every setter scales its index by the matching stride before writing. The
 * utility keeps only the array reference, so every write lands directly in the shared arrays;
 * cloneArray gives callers independent copies.
 */
package com.belmeza.geometry;

import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WPlaneEquation;

public class WFaceArrayUtils {

	private final WFaceArray faceArray;

	public WFaceArrayUtils(WFaceArray faceArray) {
		this.faceArray = faceArray;
	}

	public void setVertex(int index, W3Vector v) {
		// Vertex index 2 maps to elements 6, 7 and 8.
		int idx = 3 * index;
		faceArray.vertices[idx] = (float) v.x;
		faceArray.vertices[idx + 1] = (float) v.y;
		faceArray.vertices[idx + 2] = (float) v.z;
	}

	private static void writeVectors(int startIndex, float[] dstArray, W3Vector[] vectors) {
		// Vectors are written back to back from startIndex * 3, so n vectors fill 3n floats;
		// startIndex 1 with two vectors writes elements 3 through 8.
		int idx = 3 * startIndex;
		for (W3Vector v : vectors) {
			dstArray[idx++] = (float) v.x;
			dstArray[idx++] = (float) v.y;
			dstArray[idx++] = (float) v.z;
		}
	}

	public void setFace(int faceIndex, int faceCount, WPlaneEquation eq) {
		faceArray.faceCount[faceIndex] = faceCount;
		// Each plane takes four floats x, y, z, w, so face 2 starts at element 8, while the face
		// count is stored at the unscaled face index.
		int idx = 4 * faceIndex;
		faceArray.planes[idx] = (float) eq.x;
		faceArray.planes[idx + 1] = (float) eq.y;
		faceArray.planes[idx + 2] = (float) eq.z;
		faceArray.planes[idx + 3] = (float) eq.w;
	}

	public void setVertices(int faceIndex, W3Vector[] vertices) {
		writeVectors(faceIndex, faceArray.vertices, vertices);
	}

	public void setVertices(int faceIndex, W3Vector[] vertices, W3Vector[] normals) {
		WFaceArrayUtils.writeVectors(faceIndex, faceArray.vertices, vertices);
		// Normals use the same offset as the vertices, keeping each normal in the slot of its
		// vertex.
		WFaceArrayUtils.writeVectors(faceIndex, faceArray.normals, normals);
	}

	public void setVertices(int faceIndex, W3Vector v1, W3Vector v2, W3Vector v3) {
		// The index is scaled by 3 like a single vertex, so the three vertices fill nine
		// consecutive floats starting at vertex slot faceIndex.
		int idx = 3 * faceIndex;
		faceArray.vertices[idx] = (float) v1.x;
		faceArray.vertices[idx + 1] = (float) v1.y;
		faceArray.vertices[idx + 2] = (float) v1.z;

		faceArray.vertices[idx + 3] = (float) v2.x;
		faceArray.vertices[idx + 4] = (float) v2.y;
		faceArray.vertices[idx + 5] = (float) v2.z;

		faceArray.vertices[idx + 6] = (float) v3.x;
		faceArray.vertices[idx + 7] = (float) v3.y;
		faceArray.vertices[idx + 8] = (float) v3.z;
	}

	public void setVertices(int faceIndex, W3Vector v1, W3Vector v2, W3Vector v3, W3Vector v4) {
		int idx = 3 * faceIndex;
		faceArray.vertices[idx] = (float) v1.x;
		faceArray.vertices[idx + 1] = (float) v1.y;
		faceArray.vertices[idx + 2] = (float) v1.z;

		faceArray.vertices[idx + 3] = (float) v2.x;
		faceArray.vertices[idx + 4] = (float) v2.y;
		faceArray.vertices[idx + 5] = (float) v2.z;

		faceArray.vertices[idx + 6] = (float) v3.x;
		faceArray.vertices[idx + 7] = (float) v3.y;
		faceArray.vertices[idx + 8] = (float) v3.z;

		faceArray.vertices[idx + 9] = (float) v4.x;
		faceArray.vertices[idx + 10] = (float) v4.y;
		faceArray.vertices[idx + 11] = (float) v4.z;
	}

	public static float[] cloneArray(float[] array) {
		// A null source returns null instead of throwing; otherwise the result is a new array with
		// the same length and contents.
		if (array == null) {
			return null;
		}
		float[] clone = new float[array.length];
		System.arraycopy(array, 0, clone, 0, clone.length);
		return clone;
	}

	public static int[] cloneArray(int[] array) {
		if (array == null) {
			return null;
		}
		int[] clone = new int[array.length];
		System.arraycopy(array, 0, clone, 0, clone.length);
		return clone;
	}


}
