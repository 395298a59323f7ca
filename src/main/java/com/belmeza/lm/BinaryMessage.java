package com.belmeza.lm;

import java.util.ArrayList;
import java.util.List;

/**
 * A text message made of binary data items, one Base64 item per line. Text that is not in this
 * form parses into no items.
 */
public class BinaryMessage {

	private final List<byte[]> data = new ArrayList<byte[]>();

	public BinaryMessage() {
	}

	public BinaryMessage(String message) {
		if (message == null) {
			return;
		}
		// Accepts \n, \r\n and \r endings; blank lines and surrounding spaces are skipped.
		for (String line : message.split("\\r?\\n|\\r")) {
			line = line.trim();
			if (line.length() == 0) {
				continue;
			}
			try {
				// This uses the strict basic decoder, not the MIME one, so any stray character
				// fails the line.
				data.add(java.util.Base64.getDecoder().decode(line));
			} catch (IllegalArgumentException e) {
				// One bad line drops every item, so a message parses completely or into nothing.
				data.clear();
				return;
			}
		}
	}

	public int getDataCount() {
		return data.size();
	}

	public byte[] getData(int index) {
		return data.get(index);
	}

	public void addData(byte[] item) {
		data.add(item);
	}

	public String getMessage() {
		StringBuilder sb = new StringBuilder();
		for (byte[] item : data) {
			// One item per line, each ending in a newline, which the constructor reads back.
			sb.append(Base64.encode(item)).append('\n');
		}
		return sb.toString();
	}

}
