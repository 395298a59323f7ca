/*
 * Holds a polygon mesh as flat float arrays: vertices and optional per-vertex normals as xyz
 * triples, optional texture coordinates as uv pairs, one (nx, ny, nz, d) plane per face, and in
 * faceCount the number of vertices of each face. Faces lie back to back, so face f starts at the
 * sum of the faceCount entries before it; flip and WFaceArrayFace walk the arrays with that
 * running offset. The transform, scale and flip methods rewrite the arrays in place, and the faces
 * iterator hands out one shared WFaceArrayFace that is reloaded on each step.
 */
package com.belmeza.geometry;

import com.belmeza.geometry.bounding.WBoundingSphere;
import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.matrix.WMathutil;
import com.belmeza.matrix.WPlaneEquation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WFaceArray {

	public float[] vertices;
	public float[] normals;
	public float[] texCoords;
	public int[] faceCount;
	public float[] planes;

	/**
	 * actFaceCount sizes faceCount and planes at 4 floats per face, and vc is the total vertex
	 * count over all faces; normals and texCoords stay null unless requested, and faceCount
	 * entries start at 0 for the caller to fill.
	 */
	public WFaceArray(int actFaceCount, int vc, boolean hasNormalVals, boolean hasTexCoords) {

		faceCount = new int[actFaceCount];
		vertices = new float[vc * 3];
		planes = new float[actFaceCount * 4];

		if (hasNormalVals) {
			normals = new float[vc * 3];
		}
		if (hasTexCoords) {
			texCoords = new float[vc * 2];
		}
	}

	/**
	 * Stores the given arrays as they are, so later changes through either reference are shared.
	 */
	public WFaceArray(int[] actFaceCount, float[] pl, float[] vs, float[] ns, float[] tcs) {
		faceCount = actFaceCount;
		planes = pl;
		vertices = vs;
		normals = ns;
		texCoords = tcs;
	}

	private WFaceArray() {
	}

	@Override
	public WFaceArray clone() {
		WFaceArray result = new WFaceArray();
		result.faceCount = WFaceArrayUtils.cloneArray(faceCount);
		result.vertices = WFaceArrayUtils.cloneArray(vertices);
		result.normals = WFaceArrayUtils.cloneArray(normals);
		result.texCoords = WFaceArrayUtils.cloneArray(texCoords);
		result.planes = WFaceArrayUtils.cloneArray(planes);
		return result;
	}

	/**
	 * One W3Vector per stored vertex in storage order, so a corner used by several faces appears
	 * once for each of them.
	 */
	public List<W3Vector> getPointsCloud() {
		final List<W3Vector> res = new ArrayList<W3Vector>(vertices.length / 3);
		int max = vertices.length;
		for (int i = 0; i < max; i += 3) {
			res.add(new W3Vector(vertices[i], vertices[i + 1], vertices[i + 2]));
		}
		return res;
	}

	/**
	 * Vertices go through trafo.transform, planes through WPlaneEquation.transform and normals
	 * through W3Vector.rotate; one scratch vector and one plane equation are reused for all
	 * entries, and results are narrowed back to float.
	 */
	public void transform(WHMatrix trafo) {
		W3Vector mv = new W3Vector();
		int max = vertices.length;
		for (int i = 0; i < max; i += 3) {
			mv.setValues(vertices[i], vertices[i + 1], vertices[i + 2]);
			trafo.transform(mv);
			vertices[i] = (float) mv.x;
			vertices[i + 1] = (float) mv.y;
			vertices[i + 2] = (float) mv.z;
		}
		WPlaneEquation peq = new WPlaneEquation();
		max = planes.length;
		for (int i = 0; i < max; i += 4) {

			peq.x = planes[i];
			peq.y = planes[i + 1];
			peq.z = planes[i + 2];
			peq.w = planes[i + 3];
			peq.transform(trafo);
			planes[i] = (float) peq.x;
			planes[i + 1] = (float) peq.y;
			planes[i + 2] = (float) peq.z;
			planes[i + 3] = (float) peq.w;
		}
		if (normals != null) {
			max = normals.length;
			for (int i = 0; i < max; i += 3) {
				mv.setValues(normals[i], normals[i + 1], normals[i + 2]);
				mv.rotate(trafo);
				normals[i] = (float) mv.x;
				normals[i + 1] = (float) mv.y;
				normals[i + 2] = (float) mv.z;
			}
		}
	}

	/**
	 * Like transform, but each plane is rebuilt from a point on it and two in-plane directions
	 * instead of going through WPlaneEquation.transform, and each vertex normal is rebuilt the
	 * same way.
	 */
	public void transformSc(WHMatrix trafo) {
		W3Vector mv = new W3Vector();
		final W3Vector s1 = new W3Vector();
		final W3Vector s2 = new W3Vector();
		int max = vertices.length;
		for (int i = 0; i < max; i += 3) {
			mv.setValues(vertices[i], vertices[i + 1], vertices[i + 2]);
			trafo.transform(mv);
			vertices[i] = (float) mv.x;
			vertices[i + 1] = (float) mv.y;
			vertices[i + 2] = (float) mv.z;
		}

		WPlaneEquation peq = new WPlaneEquation();
		max = planes.length;
		for (int i = 0; i < max; i += 4) {
			// n times -d is a point on the plane when n has unit length, since n·(-d n) + d = 0;
			// this point is mapped with the full transform.
			mv.setValues(planes[i], planes[i + 1], planes[i + 2]);
			mv.multiply(-planes[i + 3]);
			mv.transform(trafo);

			// Two vectors spanning the plane are rotated; their cross product
			// gives the transformed normal.
			if (WMathutil.equals(planes[i], 1)) {
				// When nx is about ±1 the general s1 below would be near zero, so fixed axes are
				// used whose cross product still equals n: (0,1,0) × (0,0,1) = (1,0,0) here and
				// (0,0,1) × (0,1,0) = (-1,0,0) in the next branch.
				s1.setValues(0, 1, 0);
				s2.setValues(0, 0, 1);
			} else if (WMathutil.equals(planes[i], -1)) {
				s1.setValues(0, 0, 1);
				s2.setValues(0, 1, 0);
			} else {
				// Both vectors are perpendicular to n and s1 × s2 = (ny²+nz²)·n, so this order
				// keeps the normal on its original side.
				s1.setValues(0, -planes[i + 2], planes[i + 1]);
				s2.setValues(planes[i + 1] * planes[i + 1] + planes[i + 2] * planes[i + 2], -planes[i] * planes[i + 1], -planes[i] * planes[i + 2]);
			}

			s1.rotate(trafo);
			s2.rotate(trafo);

			s1.cross(s2);
			s1.normalize();

			planes[i] = (float) s1.x;
			planes[i + 1] = (float) s1.y;
			planes[i + 2] = (float) s1.z;
			// d is recomputed so that the mapped point mv satisfies the new plane: n'·mv + d' = 0.
			planes[i + 3] = (float) -(planes[i] * mv.x + planes[i + 1] * mv.y + planes[i + 2] * mv.z);
		}
		if (normals != null) {
			max = normals.length;
			for (int i = 0; i < max; i += 3) {

				// Same construction as for planes, with the cross product written out and no
				// point, since vertex normals have no d term.
				if (WMathutil.equals(normals[i], 1)) {
					s1.setValues(0, 1, 0);
					s2.setValues(0, 0, 1);
				} else if (WMathutil.equals(normals[i], -1)) {
					s1.setValues(0, 0, 1);
					s2.setValues(0, 1, 0);
				} else {
					s1.setValues(0, -normals[i + 2], normals[i + 1]);
					s2.setValues(normals[i + 1] * normals[i + 1] + normals[i + 2] * normals[i + 2], -normals[i] * normals[i + 1], -normals[i] * normals[i + 2]);
				}

				s1.rotate(trafo);
				s2.rotate(trafo);

				mv.setValues(s1.y * s2.z - s1.z * s2.y, s1.z * s2.x - s1.x * s2.z, s1.x * s2.y - s1.y * s2.x);
				mv.normalize();

				normals[i] = (float) mv.x;
				normals[i + 1] = (float) mv.y;
				normals[i + 2] = (float) mv.z;
			}
		}
	}

	/**
	 * Only vertex coordinates and each plane's d (every fourth entry from index 3) are scaled;
	 * e.g. plane x = 2, stored (1,0,0,-2), becomes x = 6 with d = -6 for s = 3. Vertex normals are
	 * not touched.
	 */
	public void scale(double s) {
		for (int i = 0, max = vertices.length; i < max; i++) {
			vertices[i] *= s;
		}
		for (int i = 3, max = planes.length; i < max; i += 4) {
			planes[i] *= s;
		}
	}

	/**
	 * Scale about center. The new d = (f-1)(n·c) + f·d keeps each plane through the scaled
	 * vertices.
	 */
	public void scale(float factor, W3Vector center) {
		float cx = (float) center.x;
		float cy = (float) center.y;
		float cz = (float) center.z;

		for (int i = 0, max = vertices.length; i < max; i += 3) {
			vertices[i] = (vertices[i] - cx) * factor + cx;
			vertices[i + 1] = (vertices[i + 1] - cy) * factor + cy;
			vertices[i + 2] = (vertices[i + 2] - cz) * factor + cz;
		}
		// Example: plane x = 2 stored (1,0,0,-2), center (1,0,0), factor 2: a vertex at x = 2
		// moves to 3, and d = -(-1)·1 + 2·(-2) = -3, the plane x = 3. Plane normals and vertex
		// normals stay as they are.
		float f1 = 1 - factor;
		for (int i = 0, max = planes.length; i < max; i += 4) {
			float nx = planes[i];
			float ny = planes[i + 1];
			float nz = planes[i + 2];
			float d = planes[i + 3];
			planes[i + 3] = -f1 * (cx * nx + cy * ny + cz * nz) + factor * d;
		}
	}

	/**
	 * The raw cast adapts the untyped FaceIterator; every next() returns the same WFaceArrayFace
	 * reloaded with the following face, so a caller that keeps a face must copy its data before
	 * advancing.
	 */
	public Iterator<IWFace> getFacesIterator() {
		return (Iterator) new FaceIterator();
	}

	/**
	 * All iteration state lives in the shared face object; one FaceIterator walks the faces once,
	 * from face 0 in storage order.
	 */
	class FaceIterator implements Iterator {
		final WFaceArrayFace face = new WFaceArrayFace(WFaceArray.this);
		private final int faceTotal;

		FaceIterator() {
			faceTotal = faceCount.length;
		}

		@Override
		public boolean hasNext() {
			return face.hasMore();
		}

		public IWFace nextFace() {
			return face.advance();
		}

		@Override
		public void remove() {
		}

		@Override
		public Object next() {
			return nextFace();
		}
	}

	/**
	 * With no vertices the result keeps the inverted reset state of WBounds.
	 */
	public WBounds createBounds() {
		final WBounds res = new WBounds();
		for (int i = 0, max = vertices.length; i < max; i += 3) {
			res.update(vertices[i], vertices[i + 1], vertices[i + 2]);
		}
		return res;
	}

	public WBoundingSphere createBoundingSphere() {
		return WBoundingSphere.createFromPoints(getPointsCloud());
	}

	/**
	 * Reverses the vertex order in each face and negates the whole plane, normal and d term, so
	 * it still holds the face. Vertex normals are also negated.
	 */
	public void flip() {
		// vPos is the index of the current face's first vertex, advanced by each faceCount entry.
		int vPos = 0;
		for (int f = 0, max = faceCount.length; f < max; f++) {
			int fc = faceCount[f];
			// Texture coordinates are reordered with the vertices but not negated; vertex normals
			// are reordered and negated.
			reverseVertexRange(vertices, vPos, fc, false);
			if (normals != null) {
				reverseVertexRange(normals, vPos, fc, true);
			}
			if (texCoords != null) {
				reverseTexCoordRange(texCoords, vPos, fc, false);
			}
			planes[f * 4] *= -1;
			planes[f * 4 + 1] *= -1;
			planes[f * 4 + 2] *= -1;
			planes[f * 4 + 3] *= -1;
			vPos += fc;
		}
	}

	/**
	 * startIndex and faceCount count vertices; the loop swaps triples from both ends toward the
	 * middle. Example: faceCount 3 gives i2 = i1 + 4, so triple 0 swaps with triple 2 and triple 1
	 * meets itself, which with negate still negates it exactly once.
	 */
	private void reverseVertexRange(float[] arr, int startIndex, int faceCount, boolean negate) {
		int m = negate ? -1 : 1;
		int i1 = 3 * startIndex;
		int i2 = i1 + 3 * faceCount / 2;
		for (int i = i1, j = 3 * (faceCount + startIndex - 1); i < i2; i += 3, j -= 3) {
			float tx = arr[i];
			float ty = arr[i + 1];
			float tz = arr[i + 2];
			arr[i] = m * arr[j];
			arr[i + 1] = m * arr[j + 1];
			arr[i + 2] = m * arr[j + 2];
			arr[j] = m * tx;
			arr[j + 1] = m * ty;
			arr[j + 2] = m * tz;
		}
	}

	/**
	 * Same scheme for uv pairs; i2 = i1 + faceCount covers half of the face's 2·faceCount floats.
	 */
	private void reverseTexCoordRange(float[] arr, int startIndex, int faceCount, boolean negate) {
		int m = negate ? -1 : 1;
		int i1 = 2 * startIndex;
		int i2 = i1 + faceCount;
		for (int i = i1, j = 2 * (faceCount + startIndex - 1); i < i2; i += 2, j -= 2) {
			float tx = arr[i];
			float ty = arr[i + 1];
			arr[i] = m * arr[j];
			arr[i + 1] = m * arr[j + 1];
			arr[j] = m * tx;
			arr[j + 1] = m * ty;
		}
	}
}
