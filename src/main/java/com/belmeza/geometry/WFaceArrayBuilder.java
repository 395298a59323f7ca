/*
 * Collects faces as a plane, a vertex array and an optional normal array, then packs them into a
 * new WFaceArray with per-vertex normals and no texture coordinates. add only stores the
 * references and adds to the running vertex total that sizes the arrays; build copies everything
 * in add order and then drops the pending faces.
 */
package com.belmeza.geometry;

import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WPlaneEquation;

import java.util.ArrayList;
import java.util.List;

/**
 * Simple builder for face array data
 */
public class WFaceArrayBuilder {

	private final List<PendingFace> faces = new ArrayList<PendingFace>();
	private int vertexTotal = 0;

	public WFaceArrayBuilder() {
	}

	/**
	 * The arrays are kept by reference until build, so changes the caller makes before then show
	 * up in the result.
	 */
	public void add(WPlaneEquation plane, W3Vector[] vertices, W3Vector[] normals) {
		vertexTotal += vertices.length;
		faces.add(new PendingFace(plane, vertices, normals));
	}

	/**
	 * Build & clear data
	 */
	public WFaceArray build() {
		final int actFaceCount = faces.size();
		final WFaceArray res = new WFaceArray(actFaceCount, vertexTotal, true, false);
		int vPos = 0;
		int nPos = 0;
		int pPos = 0;
		for (int f = 0; f < actFaceCount; f++) {
			PendingFace pf = faces.get(f);
			WPlaneEquation pl = pf.plane;
			int vc = pf.vertices.length;
			res.faceCount[f] = vc;

			res.planes[pPos++] = (float) pl.x;
			res.planes[pPos++] = (float) pl.y;
			res.planes[pPos++] = (float) pl.z;
			res.planes[pPos++] = (float) pl.w;

			// Given normals are read at the same indices as the vertices, so the normals array
			// needs at least as many entries as the vertex array.
			if (pf.normals != null) {
				for (int i = 0; i < vc; i++) {
					vPos = writeVector(vPos, res.vertices,pf.vertices[i]);
					nPos = writeVector(nPos, res.normals,pf.normals[i]);
				}
			} else {
				// Without per-vertex normals, the plane's x, y, z is written once for each vertex
				// of the face.
				W3Vector normal = new W3Vector(pl.x, pl.y, pl.z);
				for (int i = 0; i < vc; i++) {
					vPos = writeVector(vPos, res.vertices,pf.vertices[i]);
					nPos = writeVector(nPos, res.normals,normal);
				}
			}
		}
		for (int i = 0, max = faces.size(); i < max; i++) {
			faces.get(i).release();
		}
		faces.clear();
		return res;
	}

	/**
	 * Writes one xyz triple at pos and returns the index just past it, which the caller keeps as
	 * its running position.
	 */
	private static int writeVector(final int pos, final float[] vals, final W3Vector v) {
		int p = pos;
		vals[p++] = (float) v.x;
		vals[p++] = (float) v.y;
		vals[p++] = (float) v.z;
		return p;
	}

	private class PendingFace {

		WPlaneEquation plane;
		W3Vector[] vertices;
		W3Vector[] normals;

		PendingFace(WPlaneEquation plane, W3Vector[] vertices, W3Vector[] normals) {
			this.plane = plane;
			this.vertices = vertices;
			this.normals = normals;
		}

		void release() {
			plane = null;
			vertices = null;
			normals = null;
		}
	}
}
