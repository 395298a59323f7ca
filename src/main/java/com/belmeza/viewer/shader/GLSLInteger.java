/*
 * Holds an int uniform. set marks it dirty only when the value differs, and update uploads it once
 * per change.
 */
package com.belmeza.viewer.shader;

import javax.media.opengl.GL;

/**
 * Integer GLSL variable.
 */
public class GLSLInteger extends GLSLVariable {

	private int value;
	private boolean isDirty = true;
	
	public GLSLInteger(String name, int value) {
		super(name);
		this.value = value;
	}
	
	@Override
	public synchronized void update(GL gl) {
		if (isDirty) {
			gl.glUniform1i(handle, value);
			isDirty = false;
		}
	}
	
	public synchronized void set(int value) {
		if (this.value != value) {
			this.value = value;
			isDirty = true;
		}
	}
}
