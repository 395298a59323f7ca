/*
 * Exposes a ByteBuffer as an InputStream for TextureIO, reading through a private read-only view
 * so the caller's buffer position is left untouched. Reads, skips, mark and reset all move that
 * view's position under the stream's lock.
 */
package com.belmeza.viewer.render.texture;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class DataStream extends InputStream {
	private final ByteBuffer buffer;

	public DataStream(ByteBuffer buffer) {
		// The view starts at position 0 whatever the source position was, but keeps the source
		// limit as the end of the data.
		this.buffer = buffer.asReadOnlyBuffer();
		this.buffer.position(0);
	}

	@Override
	public int read(byte[] b) throws IOException {
		return read(b, 0, b.length);
	}

	@Override
	public synchronized int read(byte[] b, int off, int len) throws IOException {
		int readCount = Math.min(len, buffer.remaining());
		if (readCount == 0)
			return -1; // EOF
		buffer.get(b, off, readCount);
		return readCount;
	}

	@Override
	public synchronized long skip(long n) throws IOException {
		int pos = buffer.position();
		int size = buffer.limit();
		// Clamps so the position never passes the limit: pos 90, limit 100 and n 25 give n 10.
		if (pos + n > size)
			n = size - pos;
		if (n < 0)
			return 0;
		buffer.position((int) (pos + n));
		return n;
	}

	@Override
	public synchronized void reset() throws IOException {
		buffer.reset();
	}

	@Override
	public synchronized int read() throws IOException {
		return buffer.remaining() > 0 ? buffer.get() & 0xFF : -1; // -1 = EOF
	}

	@Override
	public void close() throws IOException {
	}

	@Override
	public synchronized int available() throws IOException {
		return buffer.remaining();
	}

	@Override
	public synchronized void mark(int readlimit) {
		buffer.mark();
	}

	@Override
	public synchronized boolean markSupported() {
		return true;
	}

}
