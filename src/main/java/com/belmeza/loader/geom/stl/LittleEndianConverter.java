package com.belmeza.loader.geom.stl;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads little-endian 4-byte words from a stream, as binary STL files store them.
 */
class LittleEndianConverter {

	private LittleEndianConverter() {
	}

	/**
	 * Reads one 4-byte little-endian word.
	 */
	static int read4ByteBlock(InputStream input) throws IOException {
		int b0 = input.read();
		int b1 = input.read();
		int b2 = input.read();
		int b3 = input.read();
		// read returns -1 at end of stream, so the OR is negative if any byte is missing.
		if ((b0 | b1 | b2 | b3) < 0) {
			throw new EOFException("Unexpected end of STL data.");
		}
		// For example, bytes 01 02 03 04 give 0x04030201.
		return b0 | (b1 << 8) | (b2 << 16) | (b3 << 24);
	}

	/**
	 * Fills count words of dest from offset on with little-endian words read from input, using
	 * buffer (at least 4 * count bytes) for the raw bytes.
	 */
	static void read(byte[] buffer, int[] dest, int offset, int count, InputStream input)
			throws IOException {
		int length = count * 4;
		int done = 0;
		// read may return fewer bytes than asked for, so it loops until all count * 4 bytes are
		// in.
		while (done < length) {
			int n = input.read(buffer, done, length - done);
			if (n < 0) {
				throw new EOFException("Unexpected end of STL data.");
			}
			done += n;
		}
		for (int i = 0; i < count; i++) {
			int b = i * 4;
			// & 0xff undoes the sign extension of Java's signed bytes: byte -1 becomes 255 before
			// shifting.
			dest[offset + i] = (buffer[b] & 0xff)
					| ((buffer[b + 1] & 0xff) << 8)
					| ((buffer[b + 2] & 0xff) << 16)
					| ((buffer[b + 3] & 0xff) << 24);
		}
	}
}
