/*
 * Encodes a face array as a count-prefixed int array of face counts followed by four
 * count-prefixed float arrays, and getSize predicts the byte total of that layout. faceCount must
 * be non-null, while a null float array is written as length 0.
 */
package com.belmeza.loader.geom.d3g.io;

import com.belmeza.geometry.WFaceArray;

import java.io.DataOutputStream;
import java.io.IOException;

public class WFAWriter {
	private final DataOutputStream output;

	public WFAWriter(DataOutputStream output) {
		super();
		this.output = output;
	}
	
	public void write(WFaceArray fa) throws IOException {
		int L = fa.faceCount.length;
		getOutput().writeInt(L);
		for( int i = 0; i < L; ++i) {
			getOutput().writeInt(fa.faceCount[i]);
		}
		writeFloatArray(fa.planes);
		writeFloatArray(fa.vertices);
		writeFloatArray(fa.normals);
		writeFloatArray(fa.texCoords);
	}

	private void writeFloatArray(float[] data) throws IOException {
		int L = (data != null) ? data.length : 0;
		getOutput().writeInt(L);
		for( int i = 0; i < L; ++i) {
			getOutput().writeFloat(data[i]);
		}
	}

	private DataOutputStream getOutput() {
		return this.output;
	}

	/**
	 * Example: two face counts, nine vertex floats and the other float arrays null give 12 + 4 +
	 * 40 + 4 + 4 = 64 bytes.
	 */
	public static long getSize(WFaceArray fa) {
		return 
			4 +
			4*fa.faceCount.length +
			getFloatArraySize(fa.planes) + 
			getFloatArraySize(fa.vertices) + 
			getFloatArraySize(fa.normals) + 
			getFloatArraySize(fa.texCoords);
	}

	private static long getFloatArraySize(float[] arr) {
		long size = 4;
		if( arr != null)
			size += 4 * arr.length;
		return size;
	}
}
