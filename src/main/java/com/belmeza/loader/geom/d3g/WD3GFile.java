/*
 * Reads and writes a D3G container: a version int followed by entries, each an entry header with
 * its payload directly after it. read scans the whole source once and keeps only an index of each
 * entry's absolute payload offset. Opening an entry later reopens the source and skips to that
 * offset. The returned stream therefore starts at the payload but is not limited to it, and
 * readers stop after their own data.
 */
package com.belmeza.loader.geom.d3g;

import com.belmeza.geometry.visual.WShape;
import com.belmeza.io.IWDataSource;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class WD3GFile {
	private final IWDataSource source;
	private List<WD3GEntry> entries = null;

	private WD3GFile(IWDataSource source, List<WD3GEntry> entries) {
		this.source = source;
		this.entries = entries;
	}

	public List<WD3GEntry> getEntries() {
		return entries;
	}

	/**
	 * Linear search, so with duplicate names the first entry wins.
	 */
	public WD3GEntry find(String name) {
		for (WD3GEntry entry : entries) {
			if (name.equals(entry.name)) {
				return entry;
			}
		}
		return null;
	}

	public DataInputStream createDataInputStream(String name) throws IOException {
		WD3GEntry entry = find(name);
		InputStream in = (entry != null) ? createInputStream(entry) : null;
		return (in != null) ? new DataInputStream(new BufferedInputStream(in)) : null;
	}

	public InputStream createInputStream(String name) throws IOException {
		WD3GEntry entry = find(name);
		return (entry != null) ? createInputStream(entry) : null;
	}

	/**
	 * Each call opens a fresh stream from the source, so entries can be read independently, and
	 * the caller closes it.
	 */
	public InputStream createInputStream(WD3GEntry entry) throws IOException {
		InputStream in = source.createInputStream();
		skipFully(in, entry.dataOffset);
		return in;
	}

	public static WD3GFile read(IWDataSource source) throws IOException {
		InputStream in = source.createInputStream();
		// A source that yields no stream is treated as no container rather than as an error.
		if (in == null) {
			return null;
		}
		DataInputStream din = new DataInputStream(in);

		// header
		int header = din.readInt();
		if (header != VERSION) {
			din.close();
			return null;
		}

		// entries
		List<WD3GEntry> entries = new ArrayList<WD3GEntry>();
		// Running byte offset that starts past the 4-byte version: a 19-byte /shapes header gives
		// a payload offset of 23, and a 100-byte payload then moves the total to 123.
		long totalSize = 4;
		// Scanning stops when available reports zero bytes, which is taken as the end of the
		// container.
		while (din.available() != 0) {
			WD3GEntry entry = WD3GEntryIO.read(din);
			totalSize += WD3GEntryIO.getSize(entry);
			entry.dataOffset = totalSize;
			totalSize += entry.dataSize;

			// A negative size rejects the whole container with null before any skip is attempted.
			if (entry.dataSize < 0) {
				din.close();
				return null;
			}
			skipFully(din, entry.dataSize);
			entries.add(entry);
		}
		din.close();

		return new WD3GFile(source, entries);
	}

	/**
	 * Skips exactly size bytes or throws EOFException, looping because skip may move fewer bytes
	 * than requested.
	 */
	private static void skipFully(InputStream in, long size) throws IOException {
		long pos = 0;
		while (pos < size) {
			// When skip makes no progress, a single read detects end of stream.
			long skipped = in.skip(size - pos);
			if (skipped <= 0) {
				if (in.read() < 0) {
					throw new EOFException();
				}
				skipped = 1;
			}
			pos += skipped;
		}
	}

	public static void write(File file, List<WShape> shapes) throws IOException {
		DataOutputStream dos = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));

		dos.writeInt(VERSION);

		// The payload size is computed before writing so the header can precede the data, and it
		// must equal what WShapeDataIO.write produces or the offsets found by read go wrong.
		WD3GEntry shapeEntry = new WD3GEntry("/shapes", WShapeDataIO.getSize(shapes));
		WD3GEntryIO.write(dos, shapeEntry);
		WShapeDataIO.write(dos, shapes);

		dos.close();
	}

	public static final int VERSION = 0xd3070823;
}
