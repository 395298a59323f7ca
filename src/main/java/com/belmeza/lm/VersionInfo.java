package com.belmeza.lm;

/**
 * Product and licence information shown by the license manager. The product strings are build
 * tokens, filled in when the wrapped program is packaged, just as Main's class name is.
 * <p>
 * The licence fields report what is found in the licence store: license is 0 when no licence
 * is stored, 1 when the stored licence is not valid, 2 when it has expired and 3 when it is
 * licensed; line1 and line2 are the two lines of a licence that passed verification.
 */
public final class VersionInfo {

	/**
	 * Also the location under which the licence is stored.
	 */
	public static final String id = "@@ID@@";
	/** 0 is a product that needs a licence for this machine, so Request and Activate are shown. */
	public static final int type = 0;
	public static final String name = "@@NAME@@";
	public static final String build = "@@BUILD@@";

	private static final String version = "@@VERSION@@";
	/** An empty token means the build does not expire. */
	private static final String expDate = "@@EXP_DATE@@";

	/**
	 * volatile, so values written by read are seen by other threads without taking the lock.
	 */
	public static volatile int license;
	public static volatile String line1;
	public static volatile String line2;

	static {
		// Reads the store when the class loads, so the fields are set before first use.
		read();
	}

	public static String getVersion() {
		return version;
	}

	public static String getExpDate() {
		// An empty token gives null.
		return expDate.length() == 0 ? null : expDate;
	}

	/**
	 * Reads the state of the licence stored for this product again. No verification key is
	 * available to this build, so stored licence data cannot be verified and reads as not
	 * valid; no stored data reads as not found.
	 */
	static synchronized void read() {
		byte[] data = BytesHandler.get(id);
		// Cleared on every read, since only a verified licence fills these lines.
		line1 = null;
		line2 = null;
		// Only 0 or 1 can result here; without a key, stored data never reads as expired (2) or
		// licensed (3).
		license = (data == null) ? 0 : 1;
	}

	private VersionInfo() { }

}
