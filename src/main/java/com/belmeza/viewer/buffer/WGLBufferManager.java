package com.belmeza.viewer.buffer;

import com.belmeza.viewer.IWViewerConfig;
import com.belmeza.viewer.WGLStats;
import com.belmeza.viewer.utils.WGLDriverInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates and disposes of buffers appropriately for the system.
 *
 */
public class WGLBufferManager
{
	private List<WGLBufferMemory> memories = new ArrayList<WGLBufferMemory>();
	private final IWViewerConfig.BufferType requestedType;
	private IWViewerConfig.BufferType bufferType;

	/**
	 * @param desiredBufferType the type of buffer you would like to use: <code>AUTO</code>, <code>VBO</code>,
	 * <code>VA</code> or <code>NONE</code>. <code>AUTO</code> will chose the buffer type based on the GPU vendor;
	 * also available are VA (vertex array) or VBO (vertex buffer object)
	 */
	public WGLBufferManager(IWViewerConfig.BufferType desiredBufferType)
	{
		requestedType = desiredBufferType;
	}

	/**
	 * Initialize the buffer manager.
	 */
	public void init( WGLDriverInfo driverInfo )
	{
		if (bufferType==null){
			// The type is resolved only once; later calls keep the first result even if driver
			// info differs.
			bufferType = resolveBufferType(driverInfo, requestedType);
		}
	}

	/**
	 * Processes request to create a new {@link WGLBufferMemory}
	 */
	public synchronized WGLBufferMemory newGLBufferMemory( WGLBufferData data, boolean dynamic )
	{
		// Null is returned only if bufferType is unresolved-to-a-known value, in which case
		// nothing is registered.
		WGLBufferMemory memory = createMemory(dynamic);
		if( memory != null ) {
			memories.add(memory);
			memory.setData(data);
		}

		return memory;
	}

	/* Called when the memory is freed  */
	synchronized void removeMemory( WGLBufferMemory memory )
	{
		memories.remove(memory);
	}

	/**
	 * Creates the appropriate {@link WGLBufferMemory} based on the type.
	 */
	private WGLBufferMemory createMemory( boolean dynamic )
	{
		// init() must have run first; switching on a null bufferType throws NullPointerException.
		switch (bufferType) {
			case VBO:
				return new WGLBufferVBO( this, dynamic );
			case VA:
				return new WGLBufferVertexArray( this, dynamic );
			case NONE:
				return new WGLBufferSafe( this, dynamic );
			default:
				return null;
		}
	}

	public IWViewerConfig.BufferType getBufferType(){
		return bufferType;
	}

	//auto-detect which buffer type to use
	private static IWViewerConfig.BufferType resolveBufferType( WGLDriverInfo driverInfo, IWViewerConfig.BufferType bufferType )
	{
		if (bufferType==IWViewerConfig.BufferType.AUTO){
			// Vendor matching is case-insensitive by upper-casing and checks only the prefix.
			String vendor=driverInfo.vendor.toUpperCase();
			if (vendor.startsWith("NVIDIA")) //vendor string
				bufferType=IWViewerConfig.BufferType.VBO;
			else if (vendor.startsWith("ATI"))
				bufferType=IWViewerConfig.BufferType.VA;
			else
				bufferType=IWViewerConfig.BufferType.NONE;

			System.out.println("Auto-detected buffer type: " + bufferType);
		}

		// If support is unavailable, pick the next one that is available
		if (bufferType==IWViewerConfig.BufferType.VBO && !driverInfo.hasVBO )
			bufferType = IWViewerConfig.BufferType.VA;

		if (bufferType==IWViewerConfig.BufferType.VA && !driverInfo.hasVA)
			bufferType = IWViewerConfig.BufferType.NONE;
		System.out.println("Current buffer type: " + bufferType);

		return bufferType;
	}
	public synchronized void getStats(WGLStats stats)
	{
		for( WGLBufferMemory memory : memories ) {
			WGLBufferData bufferData = memory.getData();
			if( bufferData != null ) {
				stats.bufferSize += bufferData.getBufferSize();
			}
		}
		// Counts every registered memory, including those whose data is null and added no size.
		stats.bufferCount += memories.size();
	}
}
