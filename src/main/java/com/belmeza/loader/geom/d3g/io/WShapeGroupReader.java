/*
 * Rebuilds a shape-group tree depth first from one stream that the string reader and the
 * shape-list reader share. Each group is read as its name, its shape list and a child count, then
 * each child is read by a recursive call.
 */
package com.belmeza.loader.geom.d3g.io;

import com.belmeza.geometry.WShapeGroup;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;

public class WShapeGroupReader {
	private final DataInputStream input;
	private final WBufferUtils bufferUtils;
	private final WShapeListReader shapeListReader;
	
	public WShapeGroupReader(DataInputStream input) {
		super();
		this.input = input;
		this.bufferUtils = new WBufferUtils(this.input);
		this.shapeListReader = new WShapeListReader(this.input);
	}

	public WShapeGroup read() throws IOException {
		WShapeGroup group = new WShapeGroup();
		
		group.name = this.bufferUtils.readString();
		this.shapeListReader.read(group.getShapes());
		List<WShapeGroup> children = group.getChildren();
		int L = getInput().readInt();
		// A zero or negative count adds no children; the recursion depth follows the tree's
		// nesting.
		for( int i = 0; i < L; ++i)
			children.add(read());
		
		return group;
	}

	private DataInputStream getInput() {
		return this.input;
	}
}
