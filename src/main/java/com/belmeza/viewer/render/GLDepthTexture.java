/*
 * Holds a depth texture used as a shadow map, filled from its own perspective camera and later
 * applied by projecting scene vertices into that camera's view. Call init once with a current
 * context, then createShadowMap to fill the texture. Call enable before drawing the shadowed scene
 * and disable after it, and dispose at the end.
 */
package com.belmeza.viewer.render;

import com.belmeza.viewer.IWRenderer;
import com.belmeza.viewer.WView;
import com.belmeza.viewer.camera.WCameraPerspective;

import javax.media.opengl.GL;

public class GLDepthTexture {

    public final int width, height;
    public int texture;
    
    public final WCameraPerspective camera;
    private final GLEyePlaneTexGen texGen;

    public GLDepthTexture(int width, int height) {
        // -1 marks that no GL texture exists yet, and dispose skips deletion while it holds.
        texture = -1;
        this.width = width;
        this.height = height;
        camera = new WCameraPerspective();
        texGen = new GLEyePlaneTexGen();
    }

    public void init(GL gl) {
        int[] textures = new int[1];
        gl.glGenTextures(1, textures, 0);
        texture = textures[0];
        gl.glBindTexture(GL.GL_TEXTURE_2D, texture);
        // Allocates width × height depth storage with no initial data, for createShadowMap to
        // fill.
        gl.glTexImage2D(GL.GL_TEXTURE_2D, 0, GL.GL_DEPTH_COMPONENT,
        		width, height, 0, GL.GL_DEPTH_COMPONENT,
                GL.GL_UNSIGNED_BYTE, null);
    }

    public void dispose(GL gl) {
        if (texture != -1) {
            int[] textures = new int[]{texture};
            gl.glDeleteTextures(1, textures, 0);
        }
    }
    
    public void createShadowMap(GL gl, IWRenderer r,WView view) {
        gl.glClear(GL.GL_COLOR_BUFFER_BIT | GL.GL_DEPTH_BUFFER_BIT);

        // load view and projection matrix
        gl.glMatrixMode(GL.GL_PROJECTION);
        gl.glLoadMatrixf(camera.projectionMatrix, 0);
        gl.glMatrixMode(GL.GL_MODELVIEW);
        gl.glLoadMatrixf(camera.modelViewMatrix, 0);

        // The viewport, like the two matrices, is left changed, so the caller restores it
        // afterwards.
        gl.glViewport(0, 0, width, height);

        // Draw scene with depth values
        r.render(gl,view);

        // Copy the depth buffer into the depth texture
        gl.glBindTexture(GL.GL_TEXTURE_2D, texture);
        // Copies the lower-left width × height region of the read buffer into level 0; the depth
        // format set in init makes this copy depth values.
        gl.glCopyTexSubImage2D(GL.GL_TEXTURE_2D, 0, 0, 0, 0, 0, width, height);
    }

    public void enable(GL gl, int textureUnit) {
        // textureUnit is a GL enum such as GL_TEXTURE1, not a plain index.
        gl.glActiveTexture(textureUnit);
        texGen.enable(gl);
        texGen.updateMatrix(gl, camera.projectionMatrix, camera.modelViewMatrix);
        gl.glEnable(GL.GL_TEXTURE_2D);
        gl.glBindTexture(GL.GL_TEXTURE_2D, texture);
        // Each lookup compares the generated R coordinate with the stored depth, giving 1 where R
        // ≤ stored depth and 0 otherwise, copied to all channels by GL_INTENSITY.
        gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_COMPARE_MODE,
                GL.GL_COMPARE_R_TO_TEXTURE);
        gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_COMPARE_FUNC,
                GL.GL_LEQUAL);
        gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_DEPTH_TEXTURE_MODE,
                GL.GL_INTENSITY);
        gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MIN_FILTER,
                GL.GL_LINEAR);
        gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MAG_FILTER,
                GL.GL_LINEAR);
        gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_WRAP_S, GL.GL_CLAMP);
        gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_WRAP_T, GL.GL_CLAMP);
    }

    public void disable(GL gl, int textureUnit) {
        gl.glActiveTexture(textureUnit);
        texGen.disable(gl);
        gl.glDisable(GL.GL_TEXTURE_2D);
    }
    
}
