/*
 * Converts VRML indexed face sets and parametric face arrays into triangle meshes. Each public
 * method empties the three shared lists, fills them, and passes them to a new WTriMesh. Polygons
 * become triangle fans around their first vertex. Face-set triangles get their planes through
 * findOrAddPlane, which reuses a matching stored plane, while face-array triangles take the plane
 * given for their face.
 */
package com.belmeza.ge.vrml.csxmapper;

import com.belmeza.collision.geometries.WTriMesh;
import com.belmeza.geometry.WFaceArray;
import com.belmeza.collision.geometries.WPlane;
import com.belmeza.collision.geometries.WTriangle;
import com.belmeza.collision.geometries.WVertex;


import iicm.vrml.pw.Coordinate;
import iicm.vrml.pw.IndexedFaceSet;

import java.util.ArrayList;
import java.util.List;

//
// CONVERTS VRML GEOMETRY TO TRIANGLE MESHES
//
class TriMeshConverter {
	/**
	 * These lists are reused by every conversion and emptied by clear() at the start of each
	 * public method.
	 */
	private final List<WVertex>		vertices;
	private final List<WTriangle>	faces;
	private final List<WPlane>		planes;
	/**
	 * When true, fan triangles are emitted as (a, c, b), which flips their winding.
	 */
	private boolean					reversed;

	public TriMeshConverter() {
		vertices = new ArrayList<WVertex>();
		faces = new ArrayList<WTriangle>();
		planes = new ArrayList<WPlane>();
	}

	public WTriMesh fromIndexedFaceSet(IndexedFaceSet node, boolean reverse) {
		clear();
		reversed = reverse;

		//
		// read coordinates
		//
		Coordinate coordinate = (Coordinate) node.coord.getNode();
		int point_count = coordinate.point.getValueCount();
		final float points[] = coordinate.point.getValueData();

		//
		// load vertex data
		//
		int i;
		// Points are packed as x, y, z, so list index k matches coordIndex value k.
		for (i = 0; i < point_count * 3; i += 3) {
			vertices.add(new WVertex(points[i], points[i + 1], points[i + 2]));
		}

		//
		// triangulate polygons, load faces
		//

		int p_begin = 0, p_end = 0;

		// coordIndex contains 0-based indexes
		final int ix[] = node.coordIndex.getValueData();
		int idx_len = node.coordIndex.getValueCount();
		// Each -1 closes a polygon, so coordIndex [0,1,2,3,-1,4,5,6] triangulates 0..3 here and
		// leaves 4,5,6 to the check below.
		for (i = 0; i < idx_len; i++) {
			if (ix[i] == -1) {
				p_end = i;
				triangulatePolygon(ix, p_begin, p_end);
				p_begin = p_end + 1;
			}
		}

		// last polygon, in case it has no closing -1
		if (p_begin != idx_len) {
			// Reached only when the list does not end with -1; otherwise p_begin already equals
			// idx_len.
			triangulatePolygon(ix, p_begin, idx_len);
		}

		return new WTriMesh(vertices, planes, faces);
	}

	public WTriMesh fromFaceArray(WFaceArray geometry) {
		clear();

		final int[] lengths = geometry.faceCount;
		final float[] planeData = geometry.planes;
		final float[] faceData = geometry.vertices;

		WVertex prev = null;
		// p advances four plane floats per face and f three floats per vertex. Vertices are
		// created per face and never shared, and a face of length 4 gives (a,b,c1) and (a,c1,c2).
		for (int p = 0, f = 0, i = 0; i < lengths.length; i++) {
			WPlane plane = new WPlane(planeData[p++], planeData[p++], planeData[p++], planeData[p++]);
			planes.add(plane);
			WVertex a = new WVertex(faceData[f++], faceData[f++], faceData[f++]);
			WVertex b = new WVertex(faceData[f++], faceData[f++], faceData[f++]);
			WVertex c = null;
			prev = b;
			vertices.add(a);
			vertices.add(b);
			int c_i = 2;
			while (c_i < lengths[i]) {
				c = new WVertex(faceData[f++], faceData[f++], faceData[f++]);
				vertices.add(c);
				WTriangle face = new WTriangle(a, prev, c, plane);
				faces.add(face);
				prev = c;
				c_i++;
			}
		}

		return new WTriMesh(vertices, planes, faces);
	}

	private void clear() {
		vertices.clear();
		faces.clear();
		planes.clear();
	}

	private void triangulatePolygon(int ix[], int p_begin, int p_end) {
		// p_end is exclusive, so p_count is the number of vertices in the polygon.
		final int p_count = p_end - p_begin;

		// sanity check
		if (p_count <= 2) {
			return;
		}

		// do triangle fan and load faces
		int cv_i = p_begin + 2; // iterator for current vertex
		WVertex a = vertices.get(ix[p_begin]);
		WVertex b = vertices.get(ix[p_begin + 1]);
		WPlane plane;
		// A polygon of n vertices yields n-2 triangles, e.g. 4,5,6,7 gives (4,5,6) and (4,6,7).
		while (cv_i < p_end) {
			WVertex c = vertices.get(ix[cv_i++]);

			// This should lead to a counter-clockwise vertices of all faces.
			if (reversed) {
				plane = findOrAddPlane(a, c, b);
				faces.add(new WTriangle(a, c, b, plane));
			} else {
				plane = findOrAddPlane(a, b, c);
				faces.add(new WTriangle(a, b, c, plane));
			}
			b = c; // shift vertex pair
		}
	}

	/**
	 * Linear scan that returns the first stored plane WPlane.equals matches with the new plane's
	 * components; otherwise the new plane is stored and returned.
	 */
	private WPlane findOrAddPlane(WVertex a, WVertex b, WVertex c) {
		WPlane newPlane = new WPlane(a, b, c);
		int plCount = planes.size();
		for (int ip = 0; ip < plCount; ++ip) {
			WPlane p = planes.get(ip);
			if (p.equals(newPlane.x, newPlane.y, newPlane.z, newPlane.w)) {
				return p;
			}
		}
		planes.add(newPlane);
		return newPlane;
	}
}
