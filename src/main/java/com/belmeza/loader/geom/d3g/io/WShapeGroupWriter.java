/*
 * Writes a group tree in pre-order as the name string, the shape list and the child count, then
 * each child recursively; WShapeGroupReader reads back this layout. getSize walks the same tree
 * and adds the same parts, so for an unchanged group its total matches the bytes that write emits.
 */
package com.belmeza.loader.geom.d3g.io;

import com.belmeza.geometry.WShapeGroup;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;

public class WShapeGroupWriter {
	private final DataOutputStream output;
	private final WBufferUtils bufferUtils;
	private final WShapeListWriter shapeListWriter;
	
	public WShapeGroupWriter(DataOutputStream output) {
		super();
		this.output = output;
		this.bufferUtils = new WBufferUtils(this.output);
		this.shapeListWriter = new WShapeListWriter(this.output);
	}

	public void write(WShapeGroup group) throws IOException {
		this.bufferUtils.writeString(group.name);
		this.shapeListWriter.write(group.getShapes());
		List<WShapeGroup> children = group.getChildren();
		int L = children.size();
		getOutput().writeInt(L);
		for( int i = 0; i < L; ++i)
			write(children.get(i));
	}

	public static long getSize(WShapeGroup group) {
		long length = 
			WBufferUtils.getSize(group.name) +
			WShapeListWriter.getSize(group.getShapes()) +
			4;
		List<WShapeGroup> children = group.getChildren();
		int L = children.size(); 
		for( int i = 0; i < L; ++i)
			length += getSize(children.get(i));
		return length;
	}


	private DataOutputStream getOutput() {
		return this.output;
	}
}
