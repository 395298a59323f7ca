/*
 * Decodes a face array as five length-prefixed arrays in the order WFAWriter uses: the int face
 * counts, then planes, vertices, normals and texture coordinates as floats. Each array starts at
 * no more than 64K elements and grows only as elements really arrive. A corrupt huge length
 * therefore fails at end of stream instead of being allocated in full first.
 */
package com.belmeza.loader.geom.d3g.io;

import com.belmeza.geometry.WFaceArray;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Arrays;

public class WFAReader {
	private static final int CHUNK_SIZE = 64*1024;
	private final DataInputStream input;

	public WFAReader(DataInputStream input) {
		super();
		this.input = input;
	}
	
	public WFaceArray read() throws IOException {
		int[] faceCount = readIntArray();
		float[] planes = readFloatArray();
		float[] vertices = readFloatArray();
		float[] normals = readFloatArray();
		float[] texCoords = readFloatArray();
		return new WFaceArray(faceCount, planes, vertices, normals, texCoords);
	}
	
	/**
	 * A zero length decodes to an empty array, so empty and null arrays both come back as empty.
	 */
	private int[] readIntArray() throws IOException {
		int L = getInput().readInt();
		if( L == 0)
			return new int[0];
		if( L < 0)
			throw new IOException("Invalid array length: " + L);
		// Growth doubles but is capped at L: for L = 200000 the array goes 65536, 131072, then
		// 200000, so the final array is exactly L long.
		int[] array = new int[Math.min(L, CHUNK_SIZE)];
		for( int i = 0; i < L; ++i) {
			if( i == array.length)
				array = Arrays.copyOf(array, (int)Math.min((long)L, 2L * array.length));
			array[i] = getInput().readInt();
		}
		return array;
	}
	
	private float[] readFloatArray() throws IOException {
		int L = getInput().readInt();
		// Zero maps back to null, mirroring the writer storing null as 0; an empty non-null array
		// therefore comes back as null.
		if( L == 0)
			return null;
		if( L < 0)
			throw new IOException("Invalid array length: " + L);
		float[] array = new float[Math.min(L, CHUNK_SIZE)];
		for( int i = 0; i < L; ++i) {
			if( i == array.length)
				array = Arrays.copyOf(array, (int)Math.min((long)L, 2L * array.length));
			array[i] = getInput().readFloat();
		}
		return array;
	}

	private DataInputStream getInput() {
		return this.input;
	}
}
