/*
 * Holds a triangulated surface and writes it as a gzip-compressed GTS text file. The file has a
 * count header, then vertex coordinates, edge vertex-index pairs and face edge-index triples.
 */
package com.belmeza.ge.gts;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPOutputStream;

/**
 * Gnu Triangulated Surface Library
 * 
 */
public class GTSSurface
{
	public final GTSVertex[] vertices;
	public final GTSEdge[] edges;
	public final GTSFace[] faces;

	public GTSSurface(List<GTSVertex> vertices, List<GTSEdge> edges, List<GTSFace> faces)
	{
		this.vertices = vertices.toArray(new GTSVertex[vertices.size()]);
		this.edges = edges.toArray(new GTSEdge[edges.size()]);
		this.faces = faces.toArray(new GTSFace[faces.size()]);
	}

	/**
	 * Keeps the given arrays themselves.
	 */
	public GTSSurface(GTSVertex[] vertices, GTSEdge[] edges, GTSFace[] faces)
	{
		this.vertices = vertices;
		this.edges = edges;
		this.faces = faces;
	}

	public void write(File file) throws IOException
	{
		// stream
		GZIPOutputStream gz = new GZIPOutputStream(new FileOutputStream(file));
		PrintStream out = new PrintStream(gz);

		// counts
		int vc = vertices.length;
		int ec = edges.length;
		int fc = faces.length;

		// header
		out.printf("%d %d %d%n", vc, ec, fc);

		// vertices
		for (int i = 0; i < vc; i++)
		{
			GTSVertex v = vertices[i];
			// Locale.ROOT keeps a dot as the decimal separator, and %f prints six decimals.
			out.printf(Locale.ROOT, "%f %f %f%n", v.x, v.y, v.z);
		}
		// edges
		for (int i = 0; i < ec; i++)
		{
			GTSEdge e = edges[i];
			// Writes the stored index fields, so each index must equal its 1-based array position,
			// as GTSConverter sets them.
			out.printf("%d %d%n", e.v0.index, e.v1.index);
		}
		// faces
		for (int i = 0; i < fc; i++)
		{
			GTSFace f = faces[i];
			out.printf("%d %d %d%n", f.e0.index, f.e1.index, f.e2.index);
		}

		// flush
		out.flush();
		out.close();
		// PrintStream does not throw on write failures, so checkError after close is what raises
		// the IOException.
		if (out.checkError())
			throw new IOException("Error writing GTS file " + file);
	}
}
