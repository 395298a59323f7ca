package com.belmeza.viewer.render.body;

/**
 * Represent the list of faces of a body.
 */
public class WGLFaceArray {

	/**
	 * Same counters as WGLDrawData, kept for a body's face list.
	 */
	public int vertexCount;
	public int totalTriangleCount;
	public int triangleCount;
	public int triangleOffset;
	public int polygonCount;
	public int[] polygonOffset;
	public int[] polygonLength;

}
