/*
 * Collects OpenGL implementation and driver facts once and shares them. getDriverInfo builds the
 * single instance from the first GL it is given. The constructor reads the binding package's
 * manifest data, the vendor, renderer, version and extension strings, the maximum texture size and
 * a few extension flags, printing most of them to standard output.
 */
package com.belmeza.viewer.utils;

import javax.media.opengl.GL;

public final class WGLDriverInfo {

	private static WGLDriverInfo instance = null;

	public String implementationTitle;
	public String implementationVersion;
	public String implementationVendor;

	public String vendor;
	public String version;
	public String renderer;
	public String extensions;

	public boolean glMultiDrawArrays = false;
	public boolean hasVBO = false;
	public boolean hasVA = false;
	public int maxTextureSize;

	/**
	 * Later calls return the cached instance and ignore their gl argument, so the first context
	 * queried decides every value.
	 */
	public static WGLDriverInfo getDriverInfo(GL gl) {
		if (instance == null) {
			instance = new WGLDriverInfo(gl);
		}
		return instance;
	}

	WGLDriverInfo(GL gl) {
		Package bindings = Package.getPackage("javax.media.opengl");
		this.implementationTitle = bindings.getImplementationTitle();
		this.implementationVersion = bindings.getImplementationVersion();
		this.implementationVendor = bindings.getImplementationVendor();

		System.out.printf("%s %s (%s)%n", implementationTitle, implementationVersion, implementationVendor);

		System.out.println("OpenGL Driver Info:");
		this.vendor = gl.glGetString(GL.GL_VENDOR);
		System.out.println("\tVendor = \"" + vendor + "\"");
		this.renderer = gl.glGetString(GL.GL_RENDERER);
		System.out.println("\tRenderer = \"" + renderer + "\"");
		this.version = gl.glGetString(GL.GL_VERSION);
		System.out.println("\tVersion = \"" + version + "\"");
		this.extensions = gl.glGetString(GL.GL_EXTENSIONS);

		this.glMultiDrawArrays = hasExtensionAndFunctions(gl, "GL_EXT_multi_draw_arrays", "glMultiDrawArrays");
		System.out.println("\tglMultiDrawArrays = " + glMultiDrawArrays);

		int[] tmpInt = new int[1];
		// glGetIntegerv writes into an array, so a one-element buffer receives the value.
		gl.glGetIntegerv(GL.GL_MAX_TEXTURE_SIZE, tmpInt, 0);
		this.maxTextureSize = tmpInt[0];
		System.out.println("\tGL_MAX_TEXTURE_SIZE = " + maxTextureSize);

		this.hasVA = gl.isExtensionAvailable("GL_EXT_vertex_array");
		this.hasVBO = gl.isExtensionAvailable("GL_ARB_vertex_buffer_object");
	}

	/**
	 * True only when the extension and every listed function are available; with the extension
	 * present but one function missing, the result is false. An exception is printed and the
	 * result found so far is returned.
	 */
	private static boolean hasExtensionAndFunctions(GL gl, String extension, String... functions) {
		boolean result = gl.isExtensionAvailable(extension);

		try {
			for (String function : functions) {
				result &= gl.isFunctionAvailable(function);
			}
		} catch (Exception ex) {
			System.err.println(ex.toString());
		}
		return result;
	}
}
