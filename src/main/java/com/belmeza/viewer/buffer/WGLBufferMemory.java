package com.belmeza.viewer.buffer;

import com.belmeza.viewer.IWViewerConfig;
import com.belmeza.viewer.WView;
import com.belmeza.viewer.render.body.WGLBufferElement;
import com.belmeza.viewer.render.body.WGLDrawData;

import javax.media.opengl.GL;

/**
 * Stores a WGLBufferData and is able to use the data in OpenGL. The
 * implementations of this class return instances of
 * {@link WGLBufferElement}.
 *
 *
 */
public abstract class WGLBufferMemory {
  /**
   * Used by dispose() to deregister this memory from the manager's list.
   */
  protected final WGLBufferManager bufferManager;

  protected final boolean dynamic;

  protected WGLBufferData bufferData;

  public WGLBufferMemory( WGLBufferManager bufferManager,
                                               boolean dynamic )
  {
    this.bufferManager = bufferManager;
    this.dynamic = dynamic;
  }

  public abstract void bind( GL gl, WView view );

  public abstract void unbind( GL gl );

  public boolean isValid()
  {
    return bufferData != null;
  }

  public void setData( WGLBufferData bufferData )
  {
    this.bufferData = bufferData;
  }

  /**
   * Clears the shared data's sources too, so other holders of the same WGLBufferData see it
   * emptied; calling twice throws because bufferData is null.
   */
  public void dispose( GL gl )
  {
    // Remove the link to the data source, and the source itself
    bufferData.reset();
    bufferData = null;

    // De-registers this buffer memory
    bufferManager.removeMemory( this );
  }

  public WGLBufferData getData()
  {
    return bufferData;
  }

  /**
   * Returns the buffer type.
   */
  public abstract IWViewerConfig.BufferType getType();

  /**
   * Creates the shape renderer that draws from this buffer memory.
   */
  public abstract WGLBufferElement createGLShapeRenderer(WGLDrawData drawData);
}
