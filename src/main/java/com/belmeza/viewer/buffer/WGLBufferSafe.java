/*
 * Buffer memory for the NONE buffer type: bind and unbind make no OpenGL calls, and drawing goes
 * through a WGLShapeRendererSafe built over this memory. The manager creates it for NONE, which it
 * resolves to when the vendor is not recognised or neither VBO nor vertex arrays are supported.
 */
package com.belmeza.viewer.buffer;

import com.belmeza.viewer.IWViewerConfig;
import com.belmeza.viewer.WView;
import com.belmeza.viewer.render.body.WGLBufferElement;
import com.belmeza.viewer.render.body.WGLDrawData;
import com.belmeza.viewer.render.body.WGLShapeRendererSafe;

import javax.media.opengl.GL;

/**
 * Buffer memory that binds nothing in OpenGL; drawing is left to
 * {@link WGLShapeRendererSafe}.
 *
 *
 */
public class WGLBufferSafe extends WGLBufferMemory {
  WGLBufferSafe( WGLBufferManager bufferManager, boolean dynamic )
  {
    super( bufferManager, dynamic );
  }

  @Override
  public void bind( GL gl, WView drawEvent )
  {
    // Do not bind anything
  }

  @Override
  public void unbind( GL gl )
  {
  }

  @Override
  public IWViewerConfig.BufferType getType()
  {
    return IWViewerConfig.BufferType.NONE;
  }

  @Override
  public WGLBufferElement createGLShapeRenderer(
      WGLDrawData drawData )
  {
    return new WGLShapeRendererSafe( this, drawData );
  }
}
