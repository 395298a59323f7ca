/*
 * Frames a shape group tree as a version int followed by the group writer's output, and getSize
 * adds the two lengths without writing, as the D3G entry header needs the size in advance.
 */
package com.belmeza.loader.geom.d3g;

import com.belmeza.geometry.WShapeGroup;
import com.belmeza.loader.geom.d3g.io.WShapeGroupReader;
import com.belmeza.loader.geom.d3g.io.WShapeGroupWriter;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class WShapeTreeIO {

	private WShapeTreeIO() {
	}

	public static long getSize(WShapeGroup root) {
		long size = 4;
		size += WShapeGroupWriter.getSize(root);
		return size;
	}

	public static void write(DataOutputStream out, WShapeGroup root) throws IOException {
		// header
		out.writeInt(VERSION);

		// root
		WShapeGroupWriter writer = new WShapeGroupWriter(out);
		writer.write(root);
	}

	public static WShapeGroup read(DataInputStream in) throws IOException {
		// header
		WShapeGroup root = null;
		// Any other version yields null, which leaves WD3GDataLoader with no shape list.
		if (in.readInt() == VERSION) {
			WShapeGroupReader reader = new WShapeGroupReader(in);
			root = reader.read();
		}
		return root;
	}

	private static final int VERSION = 0xbb01;
}
