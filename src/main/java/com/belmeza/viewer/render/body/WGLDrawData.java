/*
 * Abstract per-shape draw record holding the appearance, the buffer source and the vertex,
 * triangle and polygon ranges that renderers such as WGLShapeRendererSafe read from the
 * interleaved buffer; subclasses supply faces and release.
 */
package com.belmeza.viewer.render.body;

import com.belmeza.viewer.buffer.IWBufferDataSource;
import com.belmeza.viewer.render.material.WGLAppearanceData;

import java.util.List;

public abstract class WGLDrawData {

	public WGLAppearanceData glAppearanceData;
	public IWBufferDataSource bufferDataSource;

	public int vertexCount;
	public int totalTriangleCount;
	public int triangleCount;
	public int triangleOffset;
	public int polygonCount;
	public int[] polygonOffset;
	public int[] polygonLength;

	/**
	 * Return the list of faces of this shape
	 * @param glShape
	 */
	abstract List<WFace> getFaces(WGLShape glShape);

	abstract void release();

}
