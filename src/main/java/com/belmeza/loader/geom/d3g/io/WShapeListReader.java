/*
 * Reads a count-prefixed list of shapes and appends them to the caller's list without clearing it.
 * Each shape is stored as an id string, a face array, a 24-byte appearance and a texture record.
 * All four readers wrap the same stream, so each shape's parts must be read in this order.
 */
package com.belmeza.loader.geom.d3g.io;

import com.belmeza.geometry.WFaceArray;
import com.belmeza.geometry.visual.WAppearance;
import com.belmeza.geometry.visual.WShape;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;

public class WShapeListReader {
	private final DataInputStream input;
	private final WFAReader faceArrayReader;
	private final WAppearanceReader appearanceReader;
	private final WTextureReader textureReader;
	private final WBufferUtils bufferUtils;
	
	public WShapeListReader(DataInputStream input) {
		super();
		this.input = input;
		this.faceArrayReader = new WFAReader(this.input);
		this.appearanceReader = new WAppearanceReader(this.input);
		this.textureReader = new WTextureReader(this.input);
		this.bufferUtils = new WBufferUtils(this.input);
	}

	public void read(List<WShape> list) throws IOException {
		int L = getInput().readInt();
		for( int i = 0; i < L; ++i) {
			String id = this.bufferUtils.readString();
			WFaceArray fa = this.faceArrayReader.read();
			WAppearance app = this.appearanceReader.read();
			app.texture = this.textureReader.read();
			
			// Every record is fully consumed before the vertex check, so a shape that is dropped
			// still leaves the stream aligned for the next one.
			WShape shape =new WShape(fa, app);
			shape.id = id;
			
			// Only use shape if shape has vertices. Don't worry about other members.
			if( fa.vertices != null)
				list.add(shape);
		}
	}

	private DataInputStream getInput() {
		return this.input;
	}
}
