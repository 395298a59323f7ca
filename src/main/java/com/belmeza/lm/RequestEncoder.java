package com.belmeza.lm;

import java.nio.charset.StandardCharsets;

/**
 * Turns a request description into the text the user sends in: a BinaryMessage holding the
 * product id, version, build and machine serial. The same description always gives the same
 * text.
 */
public final class RequestEncoder {

	public static String encode(RequestDescription description) {
		// A request without a machine serial is refused before anything is encoded.
		if (description.getSerial() == null || description.getSerial().length() == 0) {
			throw new IllegalArgumentException("The request has no machine serial.");
		}
		BinaryMessage bm = new BinaryMessage();
		// The item order is part of the text: id, version, build, serial, each in UTF-8.
		bm.addData(description.getTicket().getId().getBytes(StandardCharsets.UTF_8));
		bm.addData(VersionInfo.getVersion().getBytes(StandardCharsets.UTF_8));
		bm.addData(VersionInfo.build.getBytes(StandardCharsets.UTF_8));
		bm.addData(description.getSerial().getBytes(StandardCharsets.UTF_8));
		return bm.getMessage();
	}

	private RequestEncoder() { }

}
