package com.belmeza.ge.vrml.csxmapper;

import com.belmeza.Mesh;
import com.belmeza.FaceArray;
import com.belmeza.Plane;
import com.belmeza.Triangle;
import com.belmeza.Vertex;

import iicm.vrml.pw.Coordinate;
import iicm.vrml.pw.IndexedFaceSet;

import java.util.ArrayList;
import java.util.List;

//
// CONVERTS VRML GEOMETRY TO TRIANGLE MESHES
//
class TriMeshConverter {
	private final List<Vertex>		vertices;
	private final List<Triangle>	faces;
	private final List<Plane>		planes;
	private boolean					reversed;

	public TriMeshConverter() {
		vertices = new ArrayList<Vertex>();
		faces = new ArrayList<Triangle>();
		planes = new ArrayList<Plane>();
	}

	/**
	 * Clears and refills the shared lists, so the lists inside a returned Mesh change on the next
	 * call on this converter. With reverse set, every triangle's winding is flipped.
	 */
	public Mesh fromIndexedFaceSet(IndexedFaceSet node, boolean reverse) {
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
		// Each point takes three floats, x, y and z, so vertex k sits at points[3k..3k+2] and its
		// list position equals the coordIndex value that names it.
		for (i = 0; i < point_count * 3; i += 3) {
			vertices.add(new Vertex(points[i], points[i + 1], points[i + 2]));
		}

		//
		// triangulate polygons, load faces
		//

		int p_begin = 0, p_end = 0;

		// coordIndex contains 0-based indexes
		final int ix[] = node.coordIndex.getValueData();
		int idx_len = node.coordIndex.getValueCount();
		// A -1 closes the polygon that runs from p_begin up to the -1, which is left out; two -1
		// in a row give an empty span that triangulatePolygon skips.
		for (i = 0; i < idx_len; i++) {
			if (ix[i] == -1) {
				p_end = i;
				triangulatePolygon(ix, p_begin, p_end);
				p_begin = p_end + 1;
			}
		}

		// last polygon, in case it has no closing -1
		if (p_begin != idx_len) {
			triangulatePolygon(ix, p_begin, idx_len);
		}

		return new Mesh(vertices, planes, faces);
	}

	/**
	 * Builds a fan per face, each face sharing one plane read from planeData. Vertices are new
	 * objects per face and are not shared between faces.
	 */
	public Mesh fromFaceArray(FaceArray geometry) {
		clear();

		final int[] lengths = geometry.faceVertexCounts;
		final float[] planeData = geometry.planeData;
		final float[] faceData = geometry.vertexData;

		Vertex prev = null;
		// p moves four floats per face and f three per vertex, so planeData must hold 4 values per
		// face and vertexData 3 per counted vertex. A face with count 3 gives one triangle, count
		// 5 gives three.
		for (int p = 0, f = 0, i = 0; i < lengths.length; i++) {
			Plane plane = new Plane(planeData[p++], planeData[p++], planeData[p++], planeData[p++]);
			planes.add(plane);
			Vertex a = new Vertex(faceData[f++], faceData[f++], faceData[f++]);
			Vertex b = new Vertex(faceData[f++], faceData[f++], faceData[f++]);
			Vertex c = null;
			prev = b;
			vertices.add(a);
			vertices.add(b);
			int c_i = 2;
			while (c_i < lengths[i]) {
				c = new Vertex(faceData[f++], faceData[f++], faceData[f++]);
				vertices.add(c);
				Triangle face = new Triangle(a, prev, c, plane);
				faces.add(face);
				prev = c;
				c_i++;
			}
		}

		return new Mesh(vertices, planes, faces);
	}

	private void clear() {
		vertices.clear();
		faces.clear();
		planes.clear();
	}

	/**
	 * Fans the polygon from its first vertex: indices [0,1,2,3] give (0,1,2) and (0,2,3). Polygons
	 * with fewer than three indices give no faces.
	 */
	private void triangulatePolygon(int ix[], int p_begin, int p_end) {
		final int p_count = p_end - p_begin;

		// sanity check
		if (p_count <= 2) {
			return;
		}

		// do triangle fan and load faces
		int cv_i = p_begin + 2; // iterator for current vertex
		Vertex a = vertices.get(ix[p_begin]);
		Vertex b = vertices.get(ix[p_begin + 1]);
		Plane plane;
		while (cv_i < p_end) {
			Vertex c = vertices.get(ix[cv_i++]);

			// This should lead to a counter-clockwise vertices of all faces.
			if (reversed) {
				plane = findOrAddPlane(a, c, b);
				faces.add(new Triangle(a, c, b, plane));
			} else {
				plane = findOrAddPlane(a, b, c);
				faces.add(new Triangle(a, b, c, plane));
			}
			b = c; // shift vertex pair
		}
	}

	/**
	 * Reuses an earlier plane when Plane.matches accepts its normal and distance, so coplanar
	 * triangles share one Plane. The search is linear in the planes seen so far.
	 */
	private Plane findOrAddPlane(Vertex a, Vertex b, Vertex c) {
		Plane newPlane = new Plane(a, b, c);
		int plCount = planes.size();
		for (int ip = 0; ip < plCount; ++ip) {
			Plane p = planes.get(ip);
			if (p.matches(newPlane.normalX, newPlane.normalY, newPlane.normalZ, newPlane.distance)) {
				return p;
			}
		}
		planes.add(newPlane);
		return newPlane;
	}
}
