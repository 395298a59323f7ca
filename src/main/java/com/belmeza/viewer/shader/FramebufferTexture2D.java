/*
 * Manages a set of off-screen render targets: each frame buffer object gets its own RGBA8 color
 * texture, and all of them can share one 24-bit depth render buffer. init generates the GL names
 * only on its first call or after dispose. It then resizes every texture and the depth storage to
 * the given width and height, so calling it again after a resize reallocates storage without
 * creating new names. dispose deletes every object, zeroes the name arrays and re-arms allocation;
 * both need a current GL context.
 */
package com.belmeza.viewer.shader;

import java.util.Arrays;

import javax.media.opengl.GL;

/**
 * Encapsulates an off-screen texture and frame buffer.
 */
public class FramebufferTexture2D {
	
	/**
	 * True until names are generated; dispose sets it back so the next init generates fresh names.
	 */
	private boolean needsAllocation = true;
	private int bufferCount;
	
	public final int[] fb;
	public final int[] depth_rb;
	public final int[] textureID;
	
	public FramebufferTexture2D(int bufferCount, boolean createDepthBuffers) {
		this.bufferCount = bufferCount;
		fb = new int[bufferCount];
		textureID = new int[bufferCount];
		// Length 1 means one shared depth buffer and length 0 means none; init and dispose both
		// test this length.
		depth_rb = createDepthBuffers ? new int[1] : new int[0];
	}
	
	private void configureTexture(GL gl, int index, int texWidth, int texHeight) {
		gl.glBindFramebufferEXT(GL.GL_FRAMEBUFFER_EXT, fb[index]);
		gl.glBindTexture(GL.GL_TEXTURE_2D, textureID[index]);
		// Passing null data allocates storage without uploading pixels, so the contents are
		// undefined until something is rendered into it.
		gl.glTexImage2D(GL.GL_TEXTURE_2D, 0, GL.GL_RGBA8, texWidth, texHeight, 0, GL.GL_RGBA, GL.GL_FLOAT, null);
		gl.glTexParameterf(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MIN_FILTER, GL.GL_LINEAR);
		gl.glTexParameterf(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MAG_FILTER, GL.GL_LINEAR);
		gl.glTexParameterf(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_WRAP_S, GL.GL_CLAMP_TO_EDGE);
		gl.glTexParameterf(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_WRAP_T, GL.GL_CLAMP_TO_EDGE);
		gl.glFramebufferTexture2DEXT(GL.GL_FRAMEBUFFER_EXT, GL.GL_COLOR_ATTACHMENT0_EXT, GL.GL_TEXTURE_2D, textureID[index], 0);
	}
	
	public void init(GL gl, int texWidth, int texHeight) {
		if (needsAllocation) {
			gl.glGenFramebuffersEXT(bufferCount, fb, 0);
			gl.glGenTextures(bufferCount, textureID, 0);
			if (depth_rb.length == 1)
				gl.glGenRenderbuffersEXT(1, depth_rb, 0);
			needsAllocation = false;
		}
		
		for (int i = 0; i < bufferCount; ++i)
			configureTexture(gl, i, texWidth, texHeight);
		
		// The shared depth buffer is attached to every frame buffer.
		if (depth_rb.length == 1) {
			gl.glBindRenderbufferEXT(GL.GL_RENDERBUFFER_EXT, depth_rb[0]);
			gl.glRenderbufferStorageEXT(GL.GL_RENDERBUFFER_EXT, GL.GL_DEPTH_COMPONENT24,
					texWidth, texHeight);
			for (int i = 0; i < bufferCount; ++i) {
				gl.glBindFramebufferEXT(GL.GL_FRAMEBUFFER_EXT, fb[i]);
				gl.glFramebufferRenderbufferEXT(GL.GL_FRAMEBUFFER_EXT, GL.GL_DEPTH_ATTACHMENT_EXT,
						GL.GL_RENDERBUFFER_EXT, depth_rb[0]);
			}
		}

		// Rebinds the default frame buffer, since the loops above leave the last target bound.
		gl.glBindFramebufferEXT(GL.GL_FRAMEBUFFER_EXT, 0);
	}
	
	public void dispose(GL gl) {
		gl.glDeleteFramebuffersEXT(bufferCount, fb, 0);
		gl.glDeleteTextures(bufferCount, textureID, 0);
		Arrays.fill(fb, 0);
		Arrays.fill(textureID, 0);
		if (depth_rb.length == 1) {
			gl.glDeleteRenderbuffersEXT(1, depth_rb, 0);
			depth_rb[0] = 0;
		}
		needsAllocation = true;
	}
}
