/*
 * Writes a shape list as its size, then each shape's id, face array, appearance and texture, the
 * order WShapeListReader reads. getSize sums the matching parts for each shape but is not
 * read-only. For a shape with a texture and no texture coordinates, it passes the face array and
 * texture to assign on one static WFaceTexCoordList shared by all calls.
 */
package com.belmeza.loader.geom.d3g.io;

import com.belmeza.geometry.visual.WShape;
import com.belmeza.geometry.visual.texture.WFaceTexCoordList;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;

public class WShapeListWriter {
	private final DataOutputStream output;
	private final WFAWriter faceArrayWriter;
	private final WAppearanceWriter appearanceWriter;
	private final WTextureWriter textureWriter;
	private final WBufferUtils bufferUtils;

	public WShapeListWriter(DataOutputStream output) {
		super();
		this.output = output;
		this.faceArrayWriter = new WFAWriter(this.output);
		this.appearanceWriter = new WAppearanceWriter(this.output);
		this.textureWriter = new WTextureWriter(this.output);
		this.bufferUtils = new WBufferUtils(this.output);
	}

	public void write(List<WShape> list) throws IOException {
		// Every shape is counted and written here, including shapes without vertices, which the
		// reader skips after consuming them.
		int size = list.size();
		getOutput().writeInt(size);
		for( int i = 0, len = list.size(); i < len; ++i) {
			WShape shape = list.get(i);
			this.bufferUtils.writeString(shape.id);
			this.faceArrayWriter.write(shape.faceArray);
			this.appearanceWriter.write(shape.appearance);
			// The texture record goes right after the appearance record, which itself carries no
			// texture.
			this.textureWriter.write(shape.appearance.texture);
		}
	}

	private DataOutputStream getOutput() {
		return this.output;
	}
	
	private static final WFaceTexCoordList texCoordList = new WFaceTexCoordList();
	public static long getSize(List<WShape> list) {
		// The 4 covers the shape-count int; each shape then adds its id string, its face array,
		// the fixed appearance record and its texture record.
		long length = 4;
		for( int i = 0, len = list.size(); i < len; ++i) {
			WShape shape = list.get(i);
			
			// add texture coords if needed
			if( shape.appearance.texture != null && shape.faceArray.texCoords == null)
				texCoordList.assign(shape.faceArray, shape.appearance.texture);
			
			length += 
				WBufferUtils.getSize(shape.id) +
				WFAWriter.getSize(shape.faceArray) +
				WAppearanceWriter.SIZE +
				WTextureWriter.getSize(shape.appearance.texture);
		}
		
		return length;
	}
}
