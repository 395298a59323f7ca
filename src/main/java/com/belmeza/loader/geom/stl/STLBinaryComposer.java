/*
 * Writes binary STL to the caller's stream without buffering, flushing or closing it. Callers call
 * setHeader (80 bytes), then setFaceNumber (4 bytes), then addFace once per facet. Each addFace
 * writes 50 bytes, so n faces give 84 + 50n bytes in all.
 */
package com.belmeza.loader.geom.stl;

import com.belmeza.matrix.W3Vector;

import java.io.IOException;
import java.io.OutputStream;

public class STLBinaryComposer {

	private OutputStream out;

	public STLBinaryComposer(OutputStream out)
	{
		this.out = out;
	}

	public void setFaceNumber(int n) throws IOException
	{
		// The count must equal the number of addFace calls that follow, or readers that check the
		// size will reject the file.
		out.write(intToBytes(n));
	}

	public void addFace(W3Vector[] vertices) throws IOException
	{
		// Element 0 is the normal and elements 1 to 3 are the corners; each double is narrowed to
		// a 4-byte float.
		out.write(floatToBytes((float)vertices[0].x));
		out.write(floatToBytes((float)vertices[0].y));
		out.write(floatToBytes((float)vertices[0].z));

		out.write(floatToBytes((float)vertices[1].x));
		out.write(floatToBytes((float)vertices[1].y));
		out.write(floatToBytes((float)vertices[1].z));

		out.write(floatToBytes((float)vertices[2].x));
		out.write(floatToBytes((float)vertices[2].y));
		out.write(floatToBytes((float)vertices[2].z));

		out.write(floatToBytes((float)vertices[3].x));
		out.write(floatToBytes((float)vertices[3].y));
		out.write(floatToBytes((float)vertices[3].z));
		
		// The two zero bytes fill the per-facet attribute field.
		out.write(0);
		out.write(0);
	}

	public void setHeader(String headerName) throws IOException
	{
		// The binary header is always 80 bytes, padded with zeros
		byte[] header = new byte[80];
		int length = 80;
		// Uses the platform default charset; bytes past 80 are dropped and shorter names leave
		// zero padding.
		byte[] buf = headerName.getBytes();
		int actualLength = buf.length;
		for (int i=0; i<length && i<actualLength; i++) {
			header[i] = buf[i];
		}

		out.write(header);
	}

	/**
	 * Bytes come out least significant first, e.g. 1 becomes 01 00 00 00.
	 */
	private final byte[] intToBytes(int val)
	{
		byte ret[] = new byte[4];

		ret[0] = (byte)(val);
		ret[1] = (byte)(val >>> 8);
		ret[2] = (byte)(val >>> 16);
		ret[3] = (byte)(val >>> 24);

		return ret;
	}

	/**
	 * The raw bits are kept as they are, NaN payloads included, and then written little-endian.
	 */
	private final byte[] floatToBytes(float val)
	{
		return intToBytes(Float.floatToRawIntBits(val));
	}
}
