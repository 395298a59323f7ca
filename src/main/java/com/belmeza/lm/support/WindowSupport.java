package com.belmeza.lm.support;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

/**
 * Window has no title of its own; only Frame and Dialog carry one.
 */
public final class WindowSupport {

	/**
	 * Returns the title of a Frame or Dialog, or an empty string for any other window.
	 */
	public static String getTitle(Window window) {
		if (window instanceof Frame) {
			return ((Frame) window).getTitle();
		} else if (window instanceof Dialog) {
			return ((Dialog) window).getTitle();
		}
		return "";
	}

	private WindowSupport() { }

}
