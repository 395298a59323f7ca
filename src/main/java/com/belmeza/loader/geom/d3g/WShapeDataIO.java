/*
 * Encodes a flat shape list as a version int followed by the list writer's output. getSize reports
 * the same byte count without writing, which the D3G entry header needs before the payload is
 * written.
 */
package com.belmeza.loader.geom.d3g;

import com.belmeza.geometry.visual.WShape;
import com.belmeza.loader.geom.d3g.io.WShapeListReader;
import com.belmeza.loader.geom.d3g.io.WShapeListWriter;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class WShapeDataIO {

	private WShapeDataIO() {
	}

	public static long getSize(List<WShape> shapes) {
		// 4 bytes for the version int.
		long size = 4;
		size += WShapeListWriter.getSize(shapes);
		return size;
	}

	public static void write(DataOutputStream dos, List<WShape> shapes) throws IOException {
		// header
		dos.writeInt(VERSION);

		// shapes
		WShapeListWriter writer = new WShapeListWriter(dos);
		writer.write(shapes);
	}

	public static List<WShape> read(DataInputStream in) throws IOException {
		// header
		List<WShape> shapes = null;
		// A version mismatch returns null without reading further, and a match returns a list that
		// may be empty.
		if (in.readInt() == VERSION) {
			shapes = new ArrayList<WShape>();
			WShapeListReader reader = new WShapeListReader(in);
			reader.read(shapes);
		}
		return shapes;
	}

	private static final int VERSION = 0xaa14;
}
