/*
 * Writes triangles as ASCII STL text through a buffered writer wrapped around the caller's stream,
 * using the platform default charset. Callers call setHeader once, then addFace once per facet,
 * then setEnd; without setEnd, buffered text may never reach the stream.
 */
package com.belmeza.loader.geom.stl;

import com.belmeza.matrix.W3Vector;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

/**
 * Writes an ASCII STL solid. setEnd flushes the BufferedWriter into the caller's stream, which is
 * left open for the caller to close.
 */
public class STLASCIIComposer {

	private BufferedWriter writer;
	private final String indent = "  ";

	public STLASCIIComposer(OutputStream out) {
		writer = new BufferedWriter(new OutputStreamWriter(out));
	}

	/**
	 * Does nothing, since the ASCII form carries no face count; it matches the binary composer's
	 * call sequence.
	 */
	public void setFaceNumber(int n)
	{
	}

	/**
	 * Element 0 is written as the facet normal and elements 1 to 3 as the corners, so the array
	 * needs at least four entries.
	 */
	public void addFace(W3Vector[] vertices) throws IOException
	{
		writer.write(indent + "facet normal " + vertices[0].x + " " + vertices[0].y + " " + vertices[0].z);
		writer.newLine();

		writer.write(indent + indent + "outer loop");
		writer.newLine();

		writer.write(indent + indent + indent + "vertex " + vertices[1].x + " " + vertices[1].y + " " + vertices[1].z);
		writer.newLine();

		writer.write(indent + indent + indent + "vertex " + vertices[2].x + " " + vertices[2].y + " " + vertices[2].z);
		writer.newLine();

		writer.write(indent + indent + indent + "vertex " + vertices[3].x + " " + vertices[3].y + " " + vertices[3].z);
		writer.newLine();

		writer.write(indent + indent + "endloop");
		writer.newLine();

		writer.write(indent + "endfacet");
		writer.newLine();
	}

	public void setHeader(String headerName) throws IOException
	{
		writer.write("solid " + headerName);
		writer.newLine();
	}

	/**
	 * The name should match the one passed to setHeader, because the closing line repeats it.
	 */
	public void setEnd(String headerName) throws IOException
	{
		writer.write("endsolid " + headerName);
		writer.newLine();
		writer.flush();
	}
}
