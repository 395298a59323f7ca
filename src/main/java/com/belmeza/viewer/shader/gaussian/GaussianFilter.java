/*
 * Produces a glow by blurring a texture in two separable passes through a pair of offscreen
 * framebuffers, then compositing the result onto the default framebuffer. render first copies the
 * source into buffer 0. It then blurs horizontally into buffer 1 and vertically back into buffer
 * 0, and finally draws buffer 0 through the compositing pass. The framebuffers and the three
 * shader passes are created on the first render and released together by dispose, which rearms
 * that setup. The factor setters only change stored uniform values; each value reaches the GPU
 * when its pass is next enabled.
 */
package com.belmeza.viewer.shader.gaussian;

import com.belmeza.viewer.render.WRenderUtils;
import com.belmeza.viewer.shader.FramebufferTexture2D;

import java.io.IOException;

import javax.media.opengl.GL;

public class GaussianFilter {

	/**
	 * Index 0 is the horizontal blur, 1 the vertical blur and 2 the compositing pass; both setters
	 * and render depend on this order.
	 */
	private final GaussianPass[] passes = new GaussianPass[3];
	private final FramebufferTexture2D framebuffer = new FramebufferTexture2D(2, false);
	private boolean needsInit = true;

	/**
	 * The offscreen resolution is fixed here, independent of the source texture size, so the copy
	 * into buffer 0 resamples the source to 256 by 256.
	 */
	private int width = 256;
	private int height = 256;
	
	private float glowFactor = 1;
	private float blendFactor = 1;
	
	/**
	 * Each pass starts from the current factor value, 1 for both kinds.
	 */
	public GaussianFilter() throws IOException{
        passes[0] = new GaussianPass("GaussianPassH", "glowFactor", glowFactor);
        passes[1] = new GaussianPass("GaussianPassV", "glowFactor", glowFactor);
        passes[2] = new GaussianPass("FinalCompositing", "blendFactor", blendFactor);
	}
	
	public void setGlowFactor(float glowFactor){
		this.glowFactor = glowFactor;
		passes[0].setFactor(glowFactor);
		passes[1].setFactor(glowFactor);
	}
	
	public float getGlowFactor(){
		return glowFactor;
	}
	
	public void setBlendFactor(float blendFactor){
		this.blendFactor = blendFactor;
		passes[2].setFactor(blendFactor);
	}
	
	public float getBlendFactor(){
		return blendFactor;
	}
	
	public void render(GL gl, int textureID, int textureWidth, int textureHeight){
		// The framebuffers and programs need a live GL context, so they are built here rather than
		// in the constructor.
		if(needsInit) {
			framebuffer.init(gl, width, height );
			passes[0].initialize(gl);
			passes[1].initialize(gl);
			passes[2].initialize(gl);
			needsInit = false;
		}
		
		 // push attributes
        gl.glPushAttrib ( GL.GL_VIEWPORT_BIT );

        // copy the source texture into framebuffer 0
        gl.glViewport ( 0,0,width, height );
        gl.glBindFramebufferEXT(GL.GL_FRAMEBUFFER_EXT,framebuffer.fb[0]);
        // Clearing depth and colour gives the copy a known starting point each frame.
        gl.glClear(GL.GL_DEPTH_BUFFER_BIT|GL.GL_COLOR_BUFFER_BIT);
		renderTexture(gl,textureID);
        
        // horizontal blur: framebuffer 0 texture into framebuffer 1
        gl.glViewport ( 0,0,width, height );
        gl.glBindFramebufferEXT(GL.GL_FRAMEBUFFER_EXT,framebuffer.fb[1]);
        // Each pass samples the texture written by the previous step while drawing into the other
        // buffer. The bind order must alternate, so no buffer is read and written in the same
        // pass.
        gl.glBindTexture(GL.GL_TEXTURE_2D,framebuffer.textureID[0]);
        passes[0].enablePass(gl);
        WRenderUtils.drawQuad(gl);
        passes[0].disablePass(gl);
		
		// vertical blur: framebuffer 1 texture back into framebuffer 0
        gl.glBindFramebufferEXT(GL.GL_FRAMEBUFFER_EXT,framebuffer.fb[0]);
        gl.glViewport ( 0,0,width, height );
        gl.glBindTexture(GL.GL_TEXTURE_2D,framebuffer.textureID[1]);
        passes[1].enablePass(gl);
        WRenderUtils.drawQuad(gl);
        passes[1].disablePass(gl);

        // Restores the caller's viewport, which the three calls above replaced with the offscreen
        // size.
        gl.glPopAttrib();
        
        // Binding 0 returns drawing to the default framebuffer before compositing.
        gl.glBindFramebufferEXT(GL.GL_FRAMEBUFFER_EXT,0);
        
        // composite the blurred texture onto the current target
        gl.glEnable(GL.GL_BLEND);
		gl.glEnable(GL.GL_TEXTURE_2D);
		// After the vertical pass, buffer 0 holds the fully blurred image.
		gl.glBindTexture(GL.GL_TEXTURE_2D, framebuffer.textureID[0]);
		
		gl.glTexParameteri ( GL.GL_TEXTURE_2D,GL.GL_TEXTURE_MIN_FILTER, GL.GL_LINEAR );
        gl.glTexParameteri ( GL.GL_TEXTURE_2D,GL.GL_TEXTURE_MAG_FILTER, GL.GL_LINEAR );
        gl.glTexParameteri ( GL.GL_TEXTURE_2D,GL.GL_TEXTURE_WRAP_S, GL.GL_CLAMP_TO_EDGE );
        gl.glTexParameteri ( GL.GL_TEXTURE_2D, GL.GL_TEXTURE_WRAP_T, GL.GL_CLAMP_TO_EDGE );

        gl.glTexEnvi(GL.GL_TEXTURE_ENV, GL.GL_TEXTURE_ENV_MODE, GL.GL_MODULATE);
        
        gl.glColor4f(1,1,1,1);
		passes[2].enablePass(gl);
		WRenderUtils.drawQuad(gl);
		passes[2].disablePass(gl);
		
		gl.glDisable(GL.GL_TEXTURE_2D);
		gl.glDisable(GL.GL_BLEND);
	}
	
	/**
	 * Releases the passes before the framebuffer and rearms setup, so the next render rebuilds
	 * everything, for example in a new context.
	 */
	public void dispose(GL gl) {
		passes[0].dispose(gl);
		passes[1].dispose(gl);
		passes[2].dispose(gl);
		framebuffer.dispose(gl);
		needsInit = true;
	}
	
	/**
	 * Draws a texture on a quad with an identity modelview matrix and a -1 to 1 orthographic
	 * projection. Both matrices are pushed and popped, so the caller's transforms survive.
	 * Lighting is disabled and stays disabled afterwards.
	 */
	public static void renderTexture(GL gl, int textureID){
		gl.glMatrixMode(GL.GL_PROJECTION);
        gl.glPushMatrix();
        gl.glLoadIdentity();
        gl.glOrtho ( -1, 1, -1, 1, 0, 1 );
        gl.glMatrixMode(GL.GL_MODELVIEW);
        gl.glPushMatrix();
        gl.glLoadIdentity();
        gl.glDisable(GL.GL_LIGHTING);
        gl.glEnable(GL.GL_BLEND);
		gl.glEnable(GL.GL_TEXTURE_2D);
		gl.glBindTexture(GL.GL_TEXTURE_2D, textureID);
		
		gl.glTexParameterf ( GL.GL_TEXTURE_2D,GL.GL_TEXTURE_MIN_FILTER, GL.GL_LINEAR );
        gl.glTexParameterf ( GL.GL_TEXTURE_2D,GL.GL_TEXTURE_MAG_FILTER, GL.GL_LINEAR );
        gl.glTexParameterf ( GL.GL_TEXTURE_2D,GL.GL_TEXTURE_WRAP_S, GL.GL_CLAMP_TO_EDGE );
        gl.glTexParameterf ( GL.GL_TEXTURE_2D, GL.GL_TEXTURE_WRAP_T, GL.GL_CLAMP_TO_EDGE );

        gl.glTexEnvi(GL.GL_TEXTURE_ENV, GL.GL_TEXTURE_ENV_MODE, GL.GL_MODULATE);
        
        gl.glColor4f(1,1,1,1);
		WRenderUtils.drawQuad(gl);
		
		gl.glDisable(GL.GL_TEXTURE_2D);
		gl.glDisable(GL.GL_BLEND);
        gl.glMatrixMode(GL.GL_PROJECTION);
        gl.glPopMatrix();
        gl.glMatrixMode(GL.GL_MODELVIEW);
        gl.glPopMatrix();
	}
}
