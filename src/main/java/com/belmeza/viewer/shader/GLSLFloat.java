/*
 * Holds a float uniform. set marks it dirty unconditionally and update uploads it once per set;
 * get is unsynchronized and returns the cached value, not GL state.
 */
package com.belmeza.viewer.shader;

import javax.media.opengl.GL;

/**
 * Floating-point GLSL variable.
 */
public class GLSLFloat extends GLSLVariable {

	private float value;
	private boolean isDirty = true;
	
	public GLSLFloat(String name, float value) {
		super(name);
		this.value = value;
	}
	
	@Override
	public synchronized void update(GL gl) {
		if (isDirty) {
			gl.glUniform1f(handle, value);
			isDirty = false;
		}
	}
	
	public float get() {
		return value;
	}
	
	public synchronized void set(float value) {
		this.value = value;
		isDirty = true;
	}
}
