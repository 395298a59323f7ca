/*
 * Turns a WFaceArray of polygons into a GTSSurface made of shared vertices, undirected edges and
 * triangles. Each polygon is fanned into triangles, and getVertex and getEdge reuse a matching
 * entry or append a new one with a 1-based index. Duplicate triangles are dropped, and the
 * optional transform runs once on each unique vertex.
 */
package com.belmeza.ge.gts;

import com.belmeza.geometry.WFaceArray;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.matrix.WMathutil;


import java.util.ArrayList;
import java.util.List;

public class GTSConverter
{
	private final List<GTSVertex> vertices = new ArrayList<GTSVertex>();
	private final List<GTSEdge> edges = new ArrayList<GTSEdge>();
	private final List<GTSFace> faces = new ArrayList<GTSFace>();

	public GTSSurface fromFaceArray(WFaceArray faceArray)
	{
		return fromFaceArray(faceArray, null);
	}

	public GTSSurface fromFaceArray(WFaceArray faceArray, WHMatrix transform)
	{
		// clear
		vertices.clear();
		edges.clear();
		faces.clear();

		// traverse
		int vi = 0;
		// Each face reads size x,y,z triples from the flat array, and two are read before the fan
		// loop. A quad A,B,C,D yields the triangles (A,B,C) and (A,C,D).
		for (int size : faceArray.faceCount)
		{
			// first 2 vertices
			GTSVertex v0 = getVertex(faceArray.vertices[vi++], faceArray.vertices[vi++], faceArray.vertices[vi++]);
			GTSVertex v1 = getVertex(faceArray.vertices[vi++], faceArray.vertices[vi++], faceArray.vertices[vi++]);
			GTSEdge e_01 = getEdge(v0, v1);
			// triangulate face (fan)
			for (int ti = 2; ti < size; ti++)
			{
				// next vertex
				GTSVertex v2 = getVertex(faceArray.vertices[vi++], faceArray.vertices[vi++], faceArray.vertices[vi++]);
				// edges
				GTSEdge e_12 = getEdge(v1, v2);
				GTSEdge e_20 = getEdge(v2, v0);
				// face
				if (!faceExists(e_01, e_12, e_20))
				{
					GTSFace face = new GTSFace(e_01, e_12, e_20);
					faces.add(face);
				}
				// rotate
				v1 = v2;
				// After v1 = v2, the undirected edge v0-v1 is the old closing edge v2-v0, so that
				// edge is reused.
				e_01 = e_20;
			}
		}

		// transform
		if (transform != null)
		{
			int count = vertices.size();
			for (int i = 0; i < count; i++)
			{
				GTSVertex v = vertices.get(i);
				v.transform(transform);
			}
		}

		// result
		return new GTSSurface(vertices, edges, faces);
	}

	private boolean faceExists(GTSEdge e0, GTSEdge e1, GTSEdge e2)
	{
		// check
		int count = faces.size();
		for (int i = 0; i < count; i++)
		{
			GTSFace face = faces.get(i);
			if (face.equals(e0, e1, e2))
			{
				return true;
			}
		}
		return false;
	}

	private GTSEdge getEdge(GTSVertex v0, GTSVertex v1)
	{
		// check
		int count = edges.size();
		for (int i = 0; i < count; i++)
		{
			GTSEdge edge = edges.get(i);
			if (edge.equals(v0, v1))
			{
				return edge;
			}
		}

		// new
		GTSEdge edge = new GTSEdge(v0, v1);
		edge.index = edges.size() + 1;
		edges.add(edge);
		return edge;
	}

	private GTSVertex getVertex(double x, double y, double z)
	{
		// check
		int count = vertices.size();
		for (int i = 0; i < count; i++)
		{
			GTSVertex vertex = vertices.get(i);
			boolean match = WMathutil.equals(vertex.x, x) && WMathutil.equals(vertex.y, y)
					&& WMathutil.equals(vertex.z, z);
			if (match)
			{
				return vertex;
			}
		}

		// new
		GTSVertex vertex = new GTSVertex(x, y, z);
		vertex.index = vertices.size() + 1;
		vertices.add(vertex);
		return vertex;
	}
}
