/*
 * Works out a machine identifier once per JVM, on first use. The files in SERIAL_FILES are tried
 * in order, and the first readable, non-empty one wins after trimming and upper-casing. Failing
 * that, the hardware address of the first non-loopback, non-virtual interface by name is used, as
 * upper-case hex. If neither gives a value, instance throws IllegalStateException.
 */
package com.belmeza.utils;

import java.io.IOException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The serial of this machine, read once: the system machine id, else the board UUID, else the
 * hardware address of the first physical network interface by name.
 */
public final class HDSN {

	/**
	 * The order of these paths is the order of preference.
	 */
	private static final String[] SERIAL_FILES = {
		"/etc/machine-id",
		"/var/lib/dbus/machine-id",
		"/sys/class/dmi/id/product_uuid",
	};

	private static HDSN instance;

	private final String code;

	private HDSN(String code) {
		this.code = code;
	}

	/**
	 * Synchronized so that concurrent first calls read the serial only once. If readSerial throws,
	 * instance stays null and the next call tries again.
	 */
	public static synchronized HDSN instance() {
		if (instance == null) {
			instance = new HDSN(readSerial());
		}
		return instance;
	}

	public static String getCode() {
		return instance().code;
	}

	private static String readSerial() {
		for (String name : SERIAL_FILES) {
			Path p = Paths.get(name);
			try {
				if (Files.isReadable(p)) {
					// Trimming drops a trailing newline; upper-casing gives hex text the same case
					// as the hardware-address form.
					String s = new String(Files.readAllBytes(p), StandardCharsets.US_ASCII).trim();
					if (s.length() != 0) {
						return s.toUpperCase();
					}
				}
			} catch (IOException e) {
				// try the next source
			}
		}
		String mac = readMacAddress();
		if (mac != null) {
			return mac;
		}
		throw new IllegalStateException("Unable to read the serial number of this machine.");
	}

	private static String readMacAddress() {
		try {
			List<NetworkInterface> list = new ArrayList<NetworkInterface>(
					Collections.list(NetworkInterface.getNetworkInterfaces()));
			// Sorting by name makes the chosen interface independent of the order the system
			// enumerates them in.
			Collections.sort(list, Comparator.comparing(NetworkInterface::getName));
			for (NetworkInterface ni : list) {
				if (ni.isLoopback() || ni.isVirtual()) {
					continue;
				}
				byte[] hw = ni.getHardwareAddress();
				if (hw == null || hw.length == 0) {
					continue;
				}
				StringBuilder sb = new StringBuilder();
				for (byte b : hw) {
					// Each byte becomes two upper-case hex digits with no separator; a negative
					// byte such as -1 gives "FF", and six bytes give 12 characters.
					sb.append(String.format("%02X", b));
				}
				return sb.toString();
			}
		} catch (SocketException e) {
			// no interfaces to read
		}
		return null;
	}

}
