package com.belmeza.viewer.buffer;

import com.belmeza.viewer.IWViewerConfig;
import com.belmeza.viewer.WView;
import com.belmeza.viewer.render.body.WGLBufferElement;
import com.belmeza.viewer.render.body.WGLDrawData;

import javax.media.opengl.GL;

/**
 * Stores data within a Vertex Buffer Object.
 *
 *
 */
class WGLBufferVBO extends WGLBufferMemory {
	/** The id, or 0 if invalid. */
	private int bufferId = 0;

	/** OpenGL constant specifying usage of the buffer. */
	private int usage;

	/** Indicator of whether or not the data requires to be uploaded. */
	private boolean needsUpload = false;

	/** The render context the VBO was last uploaded in. */
	private int contextId = 0;
	
	private boolean interleaved = false;


	/**
	 * Instantiates the buffer.
	 */
	WGLBufferVBO( WGLBufferManager bufferManager, boolean dynamic )
	{
		super( bufferManager, dynamic );
		// Dynamic data is uploaded as stream draw, otherwise as static draw.
		usage = dynamic ? GL.GL_STREAM_DRAW : GL.GL_STATIC_DRAW;
	}

	@Override
	public void bind( GL gl, WView drawEvent )
	{
		// A different render context needs its own upload, since buffer ids are per context.
		int testId = drawEvent.getRenderContextId();
		// Ensure that the data is uploaded if required
		if( needsUpload || (testId != contextId) ) {
			// uploadData leaves the buffer bound, so no separate bind is needed on this path.
			uploadData( gl );
			needsUpload = false;
			contextId = testId;
		} else {
			gl.glBindBuffer( GL.GL_ARRAY_BUFFER, bufferId );
		}


		gl.glEnableClientState( GL.GL_VERTEX_ARRAY );
		gl.glEnableClientState( GL.GL_NORMAL_ARRAY );
		if( interleaved ) {
			int format;
			if( bufferData.hasTexCoord() ) {
				gl.glEnableClientState( GL.GL_TEXTURE_COORD_ARRAY );
				format = GL.GL_T2F_N3F_V3F;
			} else {
				format = GL.GL_N3F_V3F;
			}
			gl.glInterleavedArrays( format, 0, 0 );
		} else {
			// Byte offsets into the bound buffer
			int stride = bufferData.getStride();
			if( bufferData.hasTexCoord() ) {
				gl.glEnableClientState( GL.GL_TEXTURE_COORD_ARRAY );
				gl.glTexCoordPointer( 2, GL.GL_FLOAT, stride, 0 );
				gl.glNormalPointer( GL.GL_FLOAT, stride, 8 );
				// Byte offsets: texture 0, normal 2 floats × 4 = 8, vertex 5 floats × 4 = 20.
				gl.glVertexPointer( 3, GL.GL_FLOAT, stride, 20 );
			} else {
				gl.glNormalPointer( GL.GL_FLOAT, stride, 0 );
				// Without texture coordinates the vertex starts after 3 normal floats, 3 × 4 = 12
				// bytes.
				gl.glVertexPointer( 3, GL.GL_FLOAT, stride, 12 );
			}
		}
	}

	@Override
	public void unbind( GL gl )
	{
		// Force unbinding of the buffer, for safety
		gl.glBindBuffer( GL.GL_ARRAY_BUFFER, 0 );

		gl.glDisableClientState( GL.GL_VERTEX_ARRAY );
		gl.glDisableClientState( GL.GL_NORMAL_ARRAY );
		if( bufferData.hasTexCoord() ) {
			gl.glDisableClientState( GL.GL_TEXTURE_COORD_ARRAY );
		}
	}

	/**
	 * Uploads the data to the VBO, generating the buffer id first if needed.
	 */
	private void uploadData( GL gl )
	{
		int bufferSize = bufferData.getBufferSize();

		// The id is generated once and reused; later uploads replace the contents of the same
		// buffer.
		if( bufferId == 0 ) {
			int[] result = new int[1];
			gl.glGenBuffers( 1, result, 0 );
			bufferId = result[0];
		}

		// Bind the VBO to the buffer for writing
		gl.glBindBuffer( GL.GL_ARRAY_BUFFER, bufferId );

		// Fill the buffer
		gl.glBufferData( GL.GL_ARRAY_BUFFER, bufferSize, bufferData.getData(), usage );
	}

	@Override
	public void dispose( GL gl )
	{
		// Deletion runs before super.dispose() because the superclass clears bufferData and
		// deregisters this memory.
		if( bufferId != 0 ) {
			int[] result = new int[1];
			result[0] = bufferId;
			gl.glDeleteBuffers( 1, result, 0 );
			bufferId = 0;
		}

		super.dispose( gl );
	}

	@Override
	public void setData( WGLBufferData bufferData )
	{
		this.bufferData = bufferData;
		// Forces the next bind() to upload the new data.
		needsUpload = true;
	}

	@Override
	public IWViewerConfig.BufferType getType()
	{
		return IWViewerConfig.BufferType.VBO;
	}

	@Override
	public WGLBufferElement createGLShapeRenderer(WGLDrawData drawData) {
		return new WGLBufferElement(this, drawData);
	}
}
