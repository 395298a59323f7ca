/*
 * Parses binary STL into a single-solid face array. read skips the 80-byte header, takes the
 * little-endian face count and checks it against the source size. It then reads one 50-byte record
 * per face. The buffered stream stays open after a successful read until close is called.
 */
package com.belmeza.loader.geom.stl;

import com.belmeza.geometry.WFaceArray;
import com.belmeza.geometry.WFaceArrayBuilder;
import com.belmeza.io.IWDataSource;
import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WPlaneEquation;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

class STLBinaryReader extends STLReader {

	private BufferedInputStream input;
	/**
	 * 48 bytes hold twelve 4-byte words: a normal and three vertices.
	 */
	private final byte[] buffer = new byte[48];
	private final int[] words = new int[12];

	public STLBinaryReader()
	{
	}

	@Override
	public void close() throws IOException
	{
		if (input != null) {
			input.close();
		}
	}

	@Override
	public WFaceArray read(IWDataSource data) throws IOException
	{
		InputStream in = data.createInputStream();
		long length = data.getSize();

		input = new BufferedInputStream(in);
		try {
			// Skip the 80-byte header
			for (int i=0; i<80; i++) {
				input.read();
			}

			solidCount = 1;
			faceCounts = new int[] {LittleEndianConverter.read4ByteBlock(input)};
			solidNames = new String[1];

			// -1 means the size is unknown, so no check is made. For example, 2 faces must give 84
			// + 2 * 50 = 184 bytes.
			if (length != -1 && length != 84 + faceCounts[0] * 50) {
				throw new IOException("File size does not match.");
			}
		} catch (IOException e) {
			close();

			throw e;
		}

		WFaceArrayBuilder faceArray = new WFaceArrayBuilder();

        for (int i = 0, len = faceCounts[0]; i<len; i++) {
        	readFacet(faceArray);
        }


        return faceArray.build();
	}

	private void readFacet(WFaceArrayBuilder faceArray) throws IOException
	{
		// Fills words with the twelve little-endian ints of one record, using buffer for the raw
		// bytes.
		LittleEndianConverter.read(buffer, words, 0, 12, input);
		W3Vector normal = new W3Vector(
				Float.intBitsToFloat(words[0]),
				Float.intBitsToFloat(words[1]),
				Float.intBitsToFloat(words[2]));

		W3Vector p1 = new W3Vector(
				Float.intBitsToFloat(words[3]),
				Float.intBitsToFloat(words[4]),
				Float.intBitsToFloat(words[5]));
		W3Vector p2 = new W3Vector(
				Float.intBitsToFloat(words[6]),
				Float.intBitsToFloat(words[7]),
				Float.intBitsToFloat(words[8]));
		W3Vector p3 = new W3Vector(
				Float.intBitsToFloat(words[9]),
				Float.intBitsToFloat(words[10]),
				Float.intBitsToFloat(words[11]));

		// Skip the 2-byte attribute count
		input.read();
		input.read();

    	faceArray.add(
    			new WPlaneEquation(normal, p1),
    			new W3Vector[] {p1, p2, p3},
    			null);
	}
}
