/*
 * Holds a three-float vector uniform that is sent with glUniform3fv when dirty, keeping the
 * caller's array by reference. One set narrows a W3Vector's double components to float; the other
 * writes a single component.
 */
package com.belmeza.viewer.shader;

import com.belmeza.matrix.W3Vector;

import javax.media.opengl.GL;

/**
 * 3-component float GLSL variable.
 */
public class GLSLVec3f extends GLSLVariable {

	private final float[] values;
	private boolean isDirty = true;
	
	public GLSLVec3f(String name) {
		this(name, new float[3]);
	}
	
	public GLSLVec3f(String name, float[] values) {
		super(name);
		this.values = values;
	}
	
	@Override
	public synchronized void update(GL gl) {
		if (isDirty) {
			gl.glUniform3fv(handle, 1, values, 0);
			isDirty = false;
		}
	}
	
	public synchronized void set(W3Vector vec) {
		values[0] = (float)vec.x;
		values[1] = (float)vec.y;
		values[2] = (float)vec.z;
		isDirty = true;
	}
	
	/**
	 * index must be 0 to 2, or the array access throws.
	 */
	public synchronized void set(int index, float f) {
		values[index] = f;
		isDirty = true;
	}
}
