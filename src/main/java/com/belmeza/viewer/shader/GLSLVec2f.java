/*
 * Holds a two-float vector uniform that is uploaded with glUniform2fv when dirty. The constructor
 * keeps the caller's array by reference, so direct edits to it are sent only after set marks the
 * variable dirty.
 */
package com.belmeza.viewer.shader;

import javax.media.opengl.GL;

/**
 * 2-component float GLSL variable.
 */
public class GLSLVec2f extends GLSLVariable {

	private final float[] values;
	private boolean isDirty = true;
	
	public GLSLVec2f(String name) {
		this(name, new float[2]);
	}
	
	public GLSLVec2f(String name, float[] values) {
		super(name);
		this.values = values;
	}
	
	@Override
	public synchronized void update(GL gl) {
		if (isDirty) {
			gl.glUniform2fv(handle, 1, values, 0);
			isDirty = false;
		}
	}
	
	public synchronized void set(float x, float y) {
		values[0] = x;
		values[1] = y;
		isDirty = true;
	}
}
