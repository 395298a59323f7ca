/*
 * Holds a 4x4 float matrix uniform that starts as the identity and is uploaded when dirty, with GL
 * optionally transposing it.
 */
package com.belmeza.viewer.shader;

import com.belmeza.matrix.WHMatrix;

import javax.media.opengl.GL;

/**
 * Matrix GLSL variable.
 */
public class GLSLMat4f extends GLSLVariable {

	private final float[] matrix = new float[16];
	private final boolean transpose;
	private boolean isDirty = true;
	
	public GLSLMat4f(String name, boolean transpose) {
		super(name);
		this.transpose = transpose;
		matrix[0] = matrix[5] = matrix[10] = matrix[15] = 1;
	}
	
	public synchronized void set(WHMatrix mat) {
		// Writes the top three rows in column-major order, at index column*4 + row; for example,
		// m12 lands at 9. Indices 3, 7, 11 and 15 are never written and keep 0, 0, 0 and 1.
		matrix[0] = (float)mat.m00;  matrix[1] = (float)mat.m10;  matrix[2] = (float)mat.m20;
		matrix[4] = (float)mat.m01;  matrix[5] = (float)mat.m11;  matrix[6] = (float)mat.m21;
		matrix[8] = (float)mat.m02;  matrix[9] = (float)mat.m12; matrix[10] = (float)mat.m22;
		matrix[12] = (float)mat.m03; matrix[13] = (float)mat.m13; matrix[14] = (float)mat.m23;

		isDirty = true;
	}
	
	@Override
	public synchronized void update(GL gl) {
		if (isDirty) {
			gl.glUniformMatrix4fv(handle, 1, transpose, matrix, 0);
			isDirty = false;
		}
	}
}
