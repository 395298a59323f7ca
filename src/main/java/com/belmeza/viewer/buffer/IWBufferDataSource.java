package com.belmeza.viewer.buffer;

import com.belmeza.viewer.render.body.WGLDrawData;

import java.nio.FloatBuffer;

/**
 * Interface for a source of polygon drawing information.
 */
public interface IWBufferDataSource {
	/**
	 * Returns the number of vertices to write to the buffer for this shape.
	 * @return number of vertices to write to the buffer
	 */
	public int getVertexCount();
	
	/**
	 * Fills an OpenGL buffer with polygon data. Each vertex is composed of the
	 * following floats: <code>{ texCoord.s, texCoord.t, normal.i, normal.j,
	 * normal.k, position.x, position.y, position.z }</code>. Texture coordinates
	 * are optional.
	 * 
	 * @param buffer
	 *            the buffer to fill with vertex data
	 * @param offset
	 *            offset into the buffer to start filling at
	 * @param useTexCoords
	 *            whether texture coordinates are written for each vertex
	 * @return the offset into the buffer directly after the data
	 */
	public int fill(FloatBuffer buffer, int offset, boolean useTexCoords);
	
	/**
	 * Returns the draw data associated with this buffer data source.
	 * @return the draw data of this source
	 */
	public WGLDrawData getDrawData();
}
