/*
 * Holds the primitive encodings that the readers and writers share: length-prefixed strings,
 * vectors of three doubles and raw byte buffers. The constructor binds an instance to either a
 * DataInputStream or a DataOutputStream. The size constants and getSize mirror what the write
 * methods emit, so the writers' getSize totals equal the bytes written. Reads copy data in chunks
 * of at most 256 KiB, so a large stored length does not allocate its full size before the bytes
 * arrive.
 */
package com.belmeza.loader.geom.d3g.io;

import com.belmeza.matrix.W3Vector;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class WBufferUtils {
	private final DataOutputStream output;
	private final DataInputStream input;
	
	public static final int INT_SIZE = 4;
	public static final int FLOAT_SIZE = 4;
	public static final int DOUBLE_SIZE = 8;
	public static final int BYTE_SIZE = 1;
	public static final int VECTOR_SIZE = 3 * DOUBLE_SIZE;
	public static final int LONG_SIZE = 8;
	
	private static final int CHUNK_SIZE = 256*1024;
	
	
	
	/**
	 * Builds a write-only instance; the input side is null, so the read methods can't be used on
	 * it, and the reverse holds for the other constructor.
	 */
	public WBufferUtils(DataOutputStream output) {
		super();
		this.output = output;
		this.input = null;
	}
	public WBufferUtils(DataInputStream input) {
		super();
		this.output = null;
		this.input = input;
	}
	
	/**
	 * Counts the 4-byte length prefix plus the bytes from getBytes(), the same default-charset
	 * encoding that writeString uses; null costs only the prefix, matching the -1 marker. Example:
	 * "abc" gives 4 + 3 = 7.
	 */
	public static long getSize(String value) {
		long size = INT_SIZE;
		if( value != null)
			size += value.getBytes().length * BYTE_SIZE;
		return size;
	}

	

	

	public String readString() throws IOException {
		int length = getInput().readInt();
		// -1 is the marker writeString emits for null; every other negative length is treated as
		// corrupt.
		if( length == -1)
			return null;
		if( length < 0)
			throw new IOException("Invalid string length: " + length);
		byte[] buf = readBytes(length);
		return new String(buf);
	}
	
	private byte[] readBytes(int length) throws IOException {
		// Example: a length of 600000 is read as 262144, 262144 and then 75712 bytes, so the
		// output grows only as data actually arrives.
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, CHUNK_SIZE));
		byte[] buf = new byte[Math.min(length, CHUNK_SIZE)];
		int remaining = length;
		while(remaining > 0) {
			int L = Math.min(buf.length, remaining);
			getInput().readFully(buf, 0, L);
			out.write(buf, 0, L);
			remaining -= L;
		}
		return out.toByteArray();
	}
	public void writeString(String value) throws IOException {
		if( value == null)
			getOutput().writeInt(-1);
		else {
			byte[] buf = value.getBytes();
			getOutput().writeInt(buf.length);
			getOutput().write(buf);
		}
	}
	
	public W3Vector readVector() throws IOException {
		W3Vector v = new W3Vector();
		v.x = getInput().readDouble();
		v.y = getInput().readDouble();
		v.z = getInput().readDouble();
		return v;
	}
	public void writeVector(W3Vector v) throws IOException {
		getOutput().writeDouble(v.x);
		getOutput().writeDouble(v.y);
		getOutput().writeDouble(v.z);
	}
	
	public void writeBuffer(ByteBuffer buffer) throws IOException {
		// Copies from index 0 up to capacity, whatever the position and limit were; the limit must
		// equal the capacity, or get throws BufferUnderflowException.
		buffer.rewind();
		int capacity = buffer.capacity();;
		byte[] buf = new byte[256*1024];
		int i = 0;
		
		while(i < capacity) {
			int L = Math.min(buf.length, capacity-i);
			buffer.get(buf, 0, L);
			getOutput().write(buf, 0, L);
			// Stepping by the full chunk size is enough, because only the last chunk can be
			// shorter and it ends the loop.
			i += buf.length;
		}
	}
	
	public ByteBuffer readBuffer(int capacity) throws IOException {
		if( capacity < 0)
			throw new IOException("Invalid buffer size: " + capacity);
		byte[] data = readBytes(capacity);
		// After put, the position sits at capacity, so a consumer has to rewind or flip the buffer
		// before reading its bytes.
		ByteBuffer buffer = ByteBuffer.allocateDirect(capacity);
		buffer.put(data);
		return buffer;
	}
	
	private DataInputStream getInput() {
		return this.input;
	}
	private DataOutputStream getOutput() {
		return this.output;
	}
}
