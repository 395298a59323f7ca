package com.belmeza.viewer.render.body;

import javax.media.opengl.GL;

public interface WGLGeometry {

	/**
	 * Compile-time constant, so any branch that tests it is fixed at build time.
	 */
	public static final boolean fastPolygonRendering = false;

	/**
	 * Draw the specified face
	 * @param gl GL context
	 * @param f face
	 */
	public abstract void drawFace(GL gl,WFace f);

	public abstract void drawBuffer(GL gl);

	public abstract void drawLines(GL gl);
}
