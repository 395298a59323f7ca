/*
 * Holds a boolean uniform that is uploaded as integer 1 or 0. setValue marks it dirty only when
 * the value changes, and update sends it at most once per change.
 */
package com.belmeza.viewer.shader;

import javax.media.opengl.GL;

/**
 * Boolean GLSL variable.
 */
public class GLSLBool extends GLSLVariable {

	private boolean value;
	private boolean isDirty = true;
	
	public GLSLBool(String name, boolean value) {
		super(name);
		this.value = value;
	}
	
	@Override
	public synchronized void update(GL gl) {
		if (isDirty) {
			gl.glUniform1i(handle, value ? 1 : 0);
			isDirty = false;
		}
	}
	
	public synchronized void setValue(boolean value) {
		if (this.value != value) {
			this.value = value;
			isDirty = true;
		}
	}
}
