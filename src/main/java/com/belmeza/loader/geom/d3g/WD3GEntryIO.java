/*
 * Serializes a D3G entry header as an int name length, the name bytes in the platform default
 * charset, then a long payload size. getSize returns the header's byte length, which WD3GFile adds
 * up to locate payloads.
 */
package com.belmeza.loader.geom.d3g;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

public class WD3GEntryIO {

	private WD3GEntryIO() {
	}

	public static void write(DataOutputStream dos, WD3GEntry entry) throws IOException {
		byte[] data = entry.name.getBytes();
		dos.writeInt(data.length);
		dos.write(data);
		dos.writeLong(entry.dataSize);
	}

	public static WD3GEntry read(DataInputStream in) throws IOException {
		int size = in.readInt();
		// A negative length is rejected before any buffer is allocated.
		if (size < 0) {
			throw new IOException("Invalid entry name length: " + size);
		}
		byte[] data = readBytes(in, size);
		String entryName = new String(data);
		long entrySize = in.readLong();
		return new WD3GEntry(entryName, entrySize);
	}

	private static byte[] readBytes(DataInputStream in, int size) throws IOException {
		// Reads at most 8192 bytes per call so that memory grows only as data actually arrives,
		// and a 20000-byte name takes at least three reads of 8192, 8192 and 3616 bytes.
		byte[] buffer = new byte[Math.min(size, 8192)];
		ByteArrayOutputStream out = new ByteArrayOutputStream(buffer.length);
		int remaining = size;
		while (remaining > 0) {
			int n = in.read(buffer, 0, Math.min(buffer.length, remaining));
			if (n < 0) {
				throw new EOFException();
			}
			out.write(buffer, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}

	public static long getSize(WD3GEntry entry) {
		// The header is 4 bytes of length plus the name bytes plus 8 bytes of size, so /shapes in
		// a one-byte-per-character charset gives 4 + 7 + 8 = 19.
		return 4 + entry.name.getBytes().length + 8;
	}
}
