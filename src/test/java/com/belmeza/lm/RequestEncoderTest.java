/*
 * Encodes a request for this product id and machine serial twice and checks that both outputs are
 * identical. Read back as a BinaryMessage, item 0 must hold the id and item 3 the serial.
 */
package com.belmeza.lm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.belmeza.utils.HDSN;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class RequestEncoderTest {

	private static String request() {
		RequestDescription description = new RequestDescription(new Ticket(VersionInfo.id));
		description.setSerial(HDSN.getCode());
		return RequestEncoder.encode(description);
	}

	@Test
	public void requestIsTiedToThisMachineAndStable() {
		String serial = HDSN.getCode();
		assertFalse(serial.isEmpty());
		String first = request();
		assertEquals(first, request());
		BinaryMessage bm = new BinaryMessage(first);
		assertEquals(VersionInfo.id, new String(bm.getData(0), StandardCharsets.UTF_8));
		assertEquals(serial, new String(bm.getData(3), StandardCharsets.UTF_8));
	}

}
