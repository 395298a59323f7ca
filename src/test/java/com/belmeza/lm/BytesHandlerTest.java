/*
 * Points BytesHandler's store at a temporary folder through a system property. It then stores
 * decoded pasted bytes under VersionInfo.id and checks the stored file, the bytes read back and
 * the license state.
 */
package com.belmeza.lm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BytesHandlerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void useTempStore() {
		// The property is set before VersionInfo.read, so the state is read from the empty folder
		// and starts at 0.
		System.setProperty(BytesHandler.DIR_PROPERTY, tmp.getRoot().getPath());
		VersionInfo.read();
	}

	@After
	public void clearStore() {
		// Clearing the property keeps later tests from using a folder that has been deleted.
		System.clearProperty(BytesHandler.DIR_PROPERTY);
	}

	@Test
	public void activationStoresLicenseAndStateIsReadBackNotLicensed() throws Exception {
		assertEquals(0, VersionInfo.license);

		// as SaveLicenseWorker does with pasted text that is not a six-item message
		String pasted = "TGljZW5zZSB0ZXh0IHBhc3RlZCBi\neSB0aGUgdXNlcg==\n";
		byte[] data = Base64.decode(pasted);
		assertTrue(BytesHandler.put(VersionInfo.id, true, data));

		File stored = new File(tmp.getRoot(), "system/" + VersionInfo.id + ".dat");
		assertArrayEquals(data, Files.readAllBytes(stored.toPath()));
		assertArrayEquals(data, BytesHandler.get(VersionInfo.id));
		assertEquals(1, VersionInfo.license);
	}

}
