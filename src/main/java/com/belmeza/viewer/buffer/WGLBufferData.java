package com.belmeza.viewer.buffer;

import com.sun.opengl.util.BufferUtil;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * This class stores data to write into a {@link WGLBufferMemory} implementation.
 * The registered sources fill an interleaved float buffer with their vertex data.
 */
public final class WGLBufferData {
  private FloatBuffer data = null;

  private final int stride;

  private final boolean texCoord;

  private final List<IWBufferDataSource> dataSources =
      new ArrayList<IWBufferDataSource>();

  private int bufferSize = 0;

  private int floatCount = 0;

  /**
   * Instantiates the data, optionally including texture coordinates.
   */
  public WGLBufferData( boolean hasTexCoords )
  {
    // Compute the interleaved value stride in bytes.
    stride = (hasTexCoords ? 32 : 24);// (2+3+3) floats : (3+3) floats
    texCoord = hasTexCoords;
  }

  public void add( IWBufferDataSource source )
  {
    dataSources.add( source );
    // Each vertex takes 8 floats with texture coordinates (2 tex, 3 normal, 3 position) or 6
    // without; e.g. 100 vertices add 800 or 600 floats.
    floatCount += source.getVertexCount() * (texCoord ? 8 : 6);
  }

  public void remove( IWBufferDataSource source )
  {
    // The count is only reduced when the source was actually registered, so removing an unknown
    // source leaves floatCount unchanged.
    if( dataSources.remove( source  ) ) 
    {
    	// A source whose getVertexCount() changed after add() would leave floatCount out of step
    	// with the list.
    	floatCount -= source.getVertexCount() * (texCoord ? 8 : 6);
    }
  }
  
  public List<IWBufferDataSource> getDataSources()
  {
	  return dataSources;
  }

  void reset()
  {
    data = null;
    dataSources.clear();
    bufferSize = 0;
  }
  public void update()
  {
    /* Create the data buffer. Can be rewinded and refilled */
    if( (data == null) || (data.capacity() < floatCount) ) {
      // A zero float count still allocates one float so the buffer is never zero-sized; bufferSize
      // stays 0 in that case.
      data = BufferUtil.newFloatBuffer( floatCount == 0 ? 1 : floatCount );
      // Size in bytes at 4 bytes per float; it is only refreshed when a new buffer is allocated,
      // not on reuse.
      bufferSize = floatCount * 4;
    } else {
      data.rewind();
    }

    int index = 0;
    for( int i=0, c=dataSources.size(); i<c; i++ ) {
      // Each source returns the offset after its own data, so sources are written back to back in
      // list order.
      index = dataSources.get( i ).fill( data, index, texCoord );
    }

    // Rewind so consumers read from the start of the freshly written data.
    data.rewind();
  }
  
  public boolean hasTexCoord()
  {
    return texCoord;
  }

  public FloatBuffer getData()
  {
    return data;
  }

  public int getBufferSize()
  {
    return bufferSize;
  }

  public int getStride()
  {
    return stride;
  }
}
