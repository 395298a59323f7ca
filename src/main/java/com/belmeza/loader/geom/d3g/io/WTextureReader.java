/*
 * Decodes a texture record that starts with an int of flags: 0 means no texture, bits 1 and 2 turn
 * on repeat along S and T, and bit 3 says a texture box follows. Otherwise it reads id and
 * filename strings, a byte count and that many bytes into a direct buffer, and builds a
 * WFileDataTexture from them. Example: flags 7 gives a texture that repeats in both directions,
 * with no box.
 */
package com.belmeza.loader.geom.d3g.io;

import com.belmeza.geometry.visual.texture.WFileDataTexture;
import com.belmeza.geometry.visual.texture.WTexture;
import com.belmeza.geometry.visual.texture.WTextureBox;
import com.belmeza.matrix.W3Vector;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class WTextureReader {
	private final DataInputStream input;
	private final WBufferUtils bufferUtils;
	
	public WTextureReader(DataInputStream input) {
		super();
		this.input = input;
		this.bufferUtils = new WBufferUtils(input);
	}

	public WTexture read() throws IOException {
		int flags = getInput().readInt();
		// The writer always sets bit 0 for a present texture, so any nonzero value counts as
		// present.
		if( flags != 0) {
			boolean repeatS = (flags & (1<<1)) != 0;
			boolean repeatT = (flags & (1<<2)) != 0;
			
			String id = this.bufferUtils.readString();
			String filename = this.bufferUtils.readString();
			int size = getInput().readInt();
			ByteBuffer data = this.bufferUtils.readBuffer(size);
			WFileDataTexture texture = new WFileDataTexture(id, filename, data);
			texture.setRepeatS(repeatS);
			texture.setRepeatT(repeatT);
			
			// Read texture box
			if( (flags & (1<<3)) != 0)
				readTextureBox(texture);
			return texture;
		} else
			return null;
	}

	/**
	 * Consumes three 24-byte vectors and two doubles, 88 bytes in all, so the fields after the box
	 * stay aligned.
	 */
	private void readTextureBox(WTexture texture) throws IOException {
		W3Vector origin = this.bufferUtils.readVector();
		W3Vector axisS = this.bufferUtils.readVector();
		W3Vector axisT = this.bufferUtils.readVector();
		double extS = getInput().readDouble();
		double extT = getInput().readDouble();
		WTextureBox box = new WTextureBox(origin, axisS, axisT, extS, extT);
	}
	
	private DataInputStream getInput() {
		return this.input;
	}
}
