/*
 * Encodes a texture as the flag word WTextureReader expects. A WFileDataTexture is followed by its
 * id, filename, byte count and raw buffer bytes, while any other texture, including null, becomes
 * a lone 0. getSize mirrors that layout so the list and group totals match the written bytes.
 */
package com.belmeza.loader.geom.d3g.io;

import com.belmeza.geometry.visual.texture.WFileDataTexture;
import com.belmeza.geometry.visual.texture.WTexture;
import com.belmeza.geometry.visual.texture.WTextureBox;
import com.belmeza.matrix.W3Vector;

import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class WTextureWriter {
	private final DataOutputStream output;
	private final WBufferUtils bufferUtils;

	public WTextureWriter(DataOutputStream output) {
		super();
		this.output = output;
		this.bufferUtils = new WBufferUtils(output);
	}
	
	public void write(WTexture t) throws IOException {
		if( t instanceof WFileDataTexture) {
			// Bit 0 keeps the word nonzero even when neither repeat bit is set, which is how the
			// reader tells a texture from none.
			int flags = 1;
			if( t.isRepeatS())
				flags |= (1<<1);
			if( t.isRepeatT())
				flags |= (1<<2);
			
			WTextureBox box = null;
			if( box != null)
				flags |= (1<<3);
			
			getOutput().writeInt(flags);

			// Other texture kinds are written as the 0 that means none, since the reader expects
			// id, filename and data to follow.
			if( t instanceof WFileDataTexture) {
				WFileDataTexture fdt = (WFileDataTexture)t;
				this.bufferUtils.writeString(fdt.getId());
				this.bufferUtils.writeString(fdt.getFilename());
				ByteBuffer data = fdt.getData();
				// Capacity is written as the byte count because writeBuffer sends the whole
				// buffer, from index 0 to capacity.
				getOutput().writeInt(data.capacity());
				this.bufferUtils.writeBuffer(data);
			}
			
			// Write out texture box
			if( box != null)
				writeTextureBox(box);
		} else {
			getOutput().writeInt(0);
		}
	}

	/**
	 * Writes origin, axis S, axis T and then the two extents, the order readTextureBox reads,
	 * reusing one vector for all three.
	 */
	private void writeTextureBox(WTextureBox box) throws IOException {
		W3Vector v = new W3Vector();
		box.getOrigin(v);
		this.bufferUtils.writeVector(v);
		box.getAxisS(v);
		this.bufferUtils.writeVector(v);
		box.getAxisT(v);
		this.bufferUtils.writeVector(v);
		getOutput().writeDouble( box.getExtS());
		getOutput().writeDouble( box.getExtT());
	}
	
	public static long getSize(WTexture texture) {
		// The 4 is the flag word, which is the whole cost for a null or non-file texture.
		long length = 4;
		
		if( texture != null) {
			if( texture instanceof WFileDataTexture) {
				WFileDataTexture fdt = (WFileDataTexture)texture;
				// Example: id "a", filename "t.png" in ASCII and 100 data bytes give 4 + 5 + 9 + 4
				// + 100 = 122.
				length += 
					WBufferUtils.getSize(fdt.getId()) +
					WBufferUtils.getSize(fdt.getFilename()) +
					4 +
					fdt.getData().capacity() *WBufferUtils.BYTE_SIZE;
			}
			
			WTextureBox box = null;
			if( box != null) {
				length += 
					3*WBufferUtils.VECTOR_SIZE +
					2*WBufferUtils.DOUBLE_SIZE;
			}
		}
		
		return length;
	}

	private DataOutputStream getOutput() {
		return this.output;
	}
}
