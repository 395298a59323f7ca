/*
 * Makes OpenGL generate texture coordinates from eye-space positions through a projection, so a
 * texture is looked up as if seen from another camera.
 */
package com.belmeza.viewer.render;

import com.belmeza.viewer.matrix.WGLMatrix;

import javax.media.opengl.GL;

public class GLEyePlaneTexGen {

    /**
     * Halves x, y and z and adds 0.5, mapping clip range -1..1 to 0..1: -1 gives 0 and 0 gives
     * 0.5.
     */
    private static final float[] BIAS_MATRIX = new float[]{
        0.5f, 0.0f, 0.0f, 0.0f, 
        0.0f, 0.5f, 0.0f, 0.0f,
        0.0f, 0.0f, 0.5f, 0.0f,
        0.5f, 0.5f, 0.5f, 1.0f};
    private final WGLMatrix textureMatrix;

    public GLEyePlaneTexGen() {
        textureMatrix = new WGLMatrix();
    }

    /**
     * Uses the rows of bias × projection × view as the S, T, R and Q eye planes; OpenGL transforms
     * eye planes by the inverse of the modelview current at this call.
     */
    public void updateMatrix(GL gl, float[] projection_mat, float[] view_mat) {
        textureMatrix.set(BIAS_MATRIX);
        textureMatrix.multiply(projection_mat);
        textureMatrix.multiply(view_mat);

        gl.glTexGenfv(GL.GL_S, GL.GL_EYE_PLANE, textureMatrix.row(0), 0);
        gl.glTexGenfv(GL.GL_T, GL.GL_EYE_PLANE, textureMatrix.row(1), 0);
        gl.glTexGenfv(GL.GL_R, GL.GL_EYE_PLANE, textureMatrix.row(2), 0);
        gl.glTexGenfv(GL.GL_Q, GL.GL_EYE_PLANE, textureMatrix.row(3), 0);
    }

    public void enable(GL gl) {
        gl.glTexGeni(GL.GL_S, GL.GL_TEXTURE_GEN_MODE, GL.GL_EYE_LINEAR);
        gl.glEnable(GL.GL_TEXTURE_GEN_S);
        gl.glTexGeni(GL.GL_T, GL.GL_TEXTURE_GEN_MODE, GL.GL_EYE_LINEAR);
        gl.glEnable(GL.GL_TEXTURE_GEN_T);
        gl.glTexGeni(GL.GL_R, GL.GL_TEXTURE_GEN_MODE, GL.GL_EYE_LINEAR);
        gl.glEnable(GL.GL_TEXTURE_GEN_R);
        // Generating Q lets the lookup divide by the projected w.
        gl.glTexGeni(GL.GL_Q, GL.GL_TEXTURE_GEN_MODE, GL.GL_EYE_LINEAR);
        gl.glEnable(GL.GL_TEXTURE_GEN_Q);
    }

    public void disable(GL gl) {
        gl.glDisable(GL.GL_TEXTURE_GEN_S);
        gl.glDisable(GL.GL_TEXTURE_GEN_T);
        gl.glDisable(GL.GL_TEXTURE_GEN_R);
        gl.glDisable(GL.GL_TEXTURE_GEN_Q);
    }
}
