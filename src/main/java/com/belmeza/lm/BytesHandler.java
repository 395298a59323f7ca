package com.belmeza.lm;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The licence store. Data is kept per location (the product id) either for all users of this
 * machine (system store) or for the current user only (user store). The system property
 * {@value #DIR_PROPERTY} names a folder to use for both stores instead of the default ones.
 */
public final class BytesHandler {

	public static final String DIR_PROPERTY = "com.belmeza.lm.dir";

	/**
	 * Stores the data under the location, in the system store when system is true, otherwise in
	 * the user store, and reads the licence state again. Returns false when it cannot be written.
	 */
	public static boolean put(String location, boolean system, byte[] data) {
		File file = file(location, system);
		try {
			// Creates the store folder on the first write.
			Files.createDirectories(file.getParentFile().toPath());
			Files.write(file.toPath(), data);
		} catch (IOException | SecurityException e) {
			return false;
		}
		// The state is read again only after a successful write, so VersionInfo reflects the new
		// data.
		VersionInfo.read();
		return true;
	}

	/**
	 * Returns the data stored under the location, or null when there is none. When both stores
	 * hold data the newer one is returned.
	 */
	public static byte[] get(String location) {
		File user = file(location, false);
		File system = file(location, true);
		File newest = null;
		if (system.isFile()) {
			newest = system;
		}
		// With >=, the user store wins when both files have the same time.
		if (user.isFile() && (newest == null || user.lastModified() >= newest.lastModified())) {
			newest = user;
		}
		if (newest == null) {
			return null;
		}
		try {
			return Files.readAllBytes(newest.toPath());
		} catch (IOException e) {
			return null;
		}
	}

	private static File file(String location, boolean system) {
		// The location becomes the file name: location "abc" is stored as abc.dat.
		return new File(folder(system), location + ".dat");
	}

	private static File folder(boolean system) {
		String dir = System.getProperty(DIR_PROPERTY);
		// An empty property is ignored, just like an unset one.
		if (dir != null && dir.length() != 0) {
			return new File(dir, system ? "system" : "user");
		}
		// On Windows, the ProgramData or APPDATA folder is used when set; otherwise, and on other
		// systems, the Unix-style paths are used.
		boolean windows = System.getProperty("os.name", "").startsWith("Windows");
		if (system) {
			String programData = System.getenv("ProgramData");
			if (windows && programData != null) {
				return new File(programData, "Belmeza" + File.separator + "lm");
			}
			return new File("/var/lib/belmeza/lm");
		}
		String appData = System.getenv("APPDATA");
		if (windows && appData != null) {
			return new File(appData, "Belmeza" + File.separator + "lm");
		}
		return new File(System.getProperty("user.home"), ".belmeza" + File.separator + "lm");
	}

	private BytesHandler() { }

}
