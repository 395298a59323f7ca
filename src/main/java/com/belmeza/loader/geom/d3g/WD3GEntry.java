/*
 * Describes one named entry in a D3G container: its stored payload size and the absolute byte
 * offset of that payload, which is set while the container is scanned.
 */
package com.belmeza.loader.geom.d3g;

public class WD3GEntry {
	public String name;
	public long dataSize;

	public long dataOffset;

	public WD3GEntry() {
	}

	public WD3GEntry(String name, long dataSize) {
		this.name = name;
		this.dataSize = dataSize;
	}

	@Override
	public String toString() {
		return String.format("D3GEntry name(%s) size(%d) offset(%d)", name, dataSize, dataOffset);
	}
}
