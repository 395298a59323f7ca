/*
 * Writes and reads a shape list as one binary stream. The stream holds a version int and a shape
 * count, then for each shape its id string, face array, appearance and texture, in that order.
 * read must mirror write step for step, because the readers and writers share a single stream.
 */
package com.belmeza.loader.geom.cache;

import com.belmeza.geometry.WFaceArray;
import com.belmeza.geometry.visual.WAppearance;
import com.belmeza.geometry.visual.WShape;
import com.belmeza.io.IWDataSource;
import com.belmeza.loader.geom.d3g.io.WAppearanceReader;
import com.belmeza.loader.geom.d3g.io.WAppearanceWriter;
import com.belmeza.loader.geom.d3g.io.WBufferUtils;
import com.belmeza.loader.geom.d3g.io.WFAReader;
import com.belmeza.loader.geom.d3g.io.WFAWriter;
import com.belmeza.loader.geom.d3g.io.WTextureReader;
import com.belmeza.loader.geom.d3g.io.WTextureWriter;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class WCacheIO {

	private WCacheIO() {
	}

	public static void write(File file, List<WShape> list) throws IOException {
		FileOutputStream fos = new FileOutputStream(file);
		BufferedOutputStream bos = new BufferedOutputStream(fos);
		DataOutputStream dos = new DataOutputStream(bos);

		WFAWriter faw = new WFAWriter(dos);
		WAppearanceWriter aw = new WAppearanceWriter(dos);
		WTextureWriter tw = new WTextureWriter(dos);
		WBufferUtils bu = new WBufferUtils(dos);

		int size = list.size();
		// The version goes first so read can reject a stream in another layout before decoding
		// anything else.
		dos.writeInt(VERSION);
		dos.writeInt(size);

		for (int i = 0, len = list.size(); i < len; i++) {
			WShape shape = list.get(i);
			WFaceArray fa = shape.faceArray;

			bu.writeString(shape.id);
			faw.write(fa);
			aw.write(shape.appearance);
			tw.write(shape.appearance.texture);
		}
		dos.close();
	}

	public static List<WShape> read(IWDataSource source) throws IOException {
		List<WShape> results = null;
		DataInputStream in = new DataInputStream(source.createInputStream());

		WFAReader far = new WFAReader(in);
		WAppearanceReader ar = new WAppearanceReader(in);
		WTextureReader tr = new WTextureReader(in);
		WBufferUtils bu = new WBufferUtils(in);

		// read header
		int header = in.readInt();
		// A wrong version yields null instead of an exception, and callers treat null as no data.
		if (header == VERSION) {
			// read shapes
			int size = in.readInt();
			// The count only presizes the list, and the result can be shorter because shapes may
			// be dropped below.
			results = new ArrayList<WShape>(size);
			for (int i = 0; i < size; i++) {
				String id = bu.readString();
				WFaceArray fa = far.read();

				WAppearance ap = ar.read();
				// The texture follows the appearance in the stream, as in write, and is attached
				// to the appearance after both are read.
				ap.texture = tr.read();

				WShape shape = new WShape(fa, ap);
				shape.id = id;
				// Shapes without vertices are still read in full so the stream stays aligned for
				// the next shape, and are then dropped.
				if (fa.vertices != null) {
					results.add(shape);
				}
			}
		}
		in.close();
		return results;
	}

	private static final int VERSION = 0xaa12;
}
