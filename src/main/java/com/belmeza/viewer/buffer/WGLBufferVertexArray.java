/*
 * Binds a WGLBufferData's client-side float buffer directly as OpenGL vertex arrays, with no
 * buffer object uploaded. bind enables the vertex and normal arrays, plus texture coordinates when
 * the data has them, and points each one at its offset in the interleaved buffer. unbind disables
 * the same states based on the same data, so it should follow bind on unchanged data. The manager
 * creates this memory for the VA buffer type.
 */
package com.belmeza.viewer.buffer;

import com.belmeza.viewer.IWViewerConfig;
import com.belmeza.viewer.WView;
import com.belmeza.viewer.render.body.WGLBufferElement;
import com.belmeza.viewer.render.body.WGLDrawData;

import java.nio.FloatBuffer;

import javax.media.opengl.GL;

/**
 * Stores data within a Vertex Array.
 *
 *
 */
class WGLBufferVertexArray extends WGLBufferMemory {

  /**
   * When true, bind describes the layout with glInterleavedArrays instead of separate pointer
   * calls.
   */
  private boolean interleaved = false;

  /**
   * Instantiates the buffer.
   */
  WGLBufferVertexArray( WGLBufferManager bufferManager,
                                            boolean dynamic )
  {
    super( bufferManager, dynamic );
  }

  @Override
  public void bind( GL gl, WView drawEvent )
  {
    FloatBuffer data = bufferData.getData();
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
      int stride = bufferData.getStride();

      if( bufferData.hasTexCoord() ) {
        gl.glEnableClientState( GL.GL_TEXTURE_COORD_ARRAY );
        // position(n) moves the buffer's start to float n and returns the buffer itself. Each
        // vertex is 8 floats (32-byte stride): s,t at 0, the normal at 2 and the position at 5, so
        // vertex k's normal begins at float 8k+2.
        gl.glTexCoordPointer( 2, GL.GL_FLOAT, stride, data.position(0) );
        gl.glNormalPointer( GL.GL_FLOAT, stride, data.position(2) );
        gl.glVertexPointer( 3, GL.GL_FLOAT, stride,data.position(5) );
      } else {
        
        // Without texture coordinates each vertex is 6 floats (24-byte stride): the normal at 0
        // and the position at 3.
        gl.glNormalPointer( GL.GL_FLOAT, stride,data.position(0)  );
        gl.glVertexPointer( 3, GL.GL_FLOAT, stride,data.position(3) );
      }
    }
  }

  @Override
  public void unbind( GL gl )
  {
    gl.glDisableClientState( GL.GL_VERTEX_ARRAY );
    gl.glDisableClientState( GL.GL_NORMAL_ARRAY );
    if( bufferData.hasTexCoord() ) {
      gl.glDisableClientState( GL.GL_TEXTURE_COORD_ARRAY );
    }
  }

  @Override
  public IWViewerConfig.BufferType getType()
  {
    return IWViewerConfig.BufferType.VA;
  }

  @Override
  public WGLBufferElement createGLShapeRenderer(
      WGLDrawData drawData )
  {
    return new WGLBufferElement( this, drawData );

  }
}
