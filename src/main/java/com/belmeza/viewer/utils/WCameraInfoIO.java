/*
 * Serialises a camera's position, target and up vector as nine doubles, 72 bytes, in that fixed
 * order. read must follow the same order and fills the vectors already held by info in place, so
 * they must exist.
 */
package com.belmeza.viewer.utils;

import com.belmeza.matrix.W3Vector;
import com.belmeza.viewer.WCameraInfo;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class WCameraInfoIO {

	public static void write(DataOutput output, WCameraInfo info) throws IOException {
		writeVector(output, info.cameraPosition);
		writeVector(output, info.targetPosition);
		writeVector(output, info.up);
	}

	public static void read(DataInput input, WCameraInfo info) throws IOException {
		readVector(input, info.cameraPosition);
		readVector(input, info.targetPosition);
		readVector(input, info.up);
	}

	/**
	 * Each vector is x, y, z as big-endian doubles via DataOutput.
	 */
	private static void writeVector(DataOutput output, W3Vector vector) throws IOException {
		output.writeDouble(vector.x);
		output.writeDouble(vector.y);
		output.writeDouble(vector.z);
	}

	private static void readVector(DataInput input, W3Vector vector) throws IOException {
		vector.x = input.readDouble();
		vector.y = input.readDouble();
		vector.z = input.readDouble();
	}
}
