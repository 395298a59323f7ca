package com.belmeza.viewer.render;

import com.belmeza.matrix.WHMatrix;
import com.belmeza.viewer.matrix.WGLMatrix;

import javax.media.opengl.GL;

/**
 * Base for render sets that apply a world transform before rendering.
 */
public abstract class WGLRS {

	/**
	 * This field is nulled by dispose, so render or setTransform after dispose fails.
	 */
	public WGLMatrix matrix = new WGLMatrix();

	public void render(GL gl) {
		/*
		 * Apply world matrix
		 */
		gl.glMultMatrixf(matrix.values, 0);
	}

	public void setTransform(WHMatrix rw) {
		matrix.set(rw);
	}

	public void dispose() {
		matrix = null;
	}

}
