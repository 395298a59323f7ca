package com.belmeza.lm;

/**
 * Base64 for the license manager, handed on to java.util.Base64. Decoding uses the MIME decoder,
 * so line breaks in pasted or loaded licence text are skipped.
 */
public final class Base64 {

	public static byte[] decode(String s) {
		return java.util.Base64.getMimeDecoder().decode(s);
	}

	public static String encode(byte[] data) {
		// The basic encoder writes no line breaks, so each encoded item fits on one line.
		return java.util.Base64.getEncoder().encodeToString(data);
	}

	private Base64() { }

}
