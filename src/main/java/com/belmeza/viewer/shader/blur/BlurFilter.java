/*
 * Draws a texture once through a blur shader onto a quad, using one-texel sampling offsets derived
 * from the texture size. The shader sources are read in the constructor, so read failures surface
 * there as IOException. Compiling the program and looking up the uniform wait for the first
 * render, when a GL context is available. dispose frees the program and rearms that deferred
 * setup.
 */
package com.belmeza.viewer.shader.blur;

import com.belmeza.viewer.render.WRenderUtils;
import com.belmeza.viewer.shader.GLSLVec2f;
import com.belmeza.viewer.shader.ShaderProgram;

import java.io.IOException;

import javax.media.opengl.GL;

public class BlurFilter {
	
	private ShaderProgram shaderProgram;
	private GLSLVec2f texOffset = new GLSLVec2f("src_tex_offset0");
	/**
	 * True while the GL-side setup is still pending; dispose sets it back so the
	 * next render rebuilds the program.
	 */
	private boolean needsInit = true;
	
	public BlurFilter() throws IOException{
		String vertexSource = ShaderProgram.loadSource(getClass(), "blur.vert");
		String fragmentSource = ShaderProgram.loadSource(getClass(), "blur.frag");
		shaderProgram = new ShaderProgram( "blur", vertexSource, fragmentSource);
	}
	 
	public void render(GL gl, int textureID, int width, int height) {
		
		// The uniform location can only be looked up once the program is compiled, so it is
		// fetched with the program enabled, once per setup cycle.
		if(needsInit) {
			shaderProgram.init(gl);
			shaderProgram.enable(gl);
			texOffset.init(gl, shaderProgram.getShaderProgram());
			shaderProgram.disable(gl);
			needsInit = false;
		}
		
		gl.glEnable(GL.GL_BLEND);
		gl.glEnable(GL.GL_TEXTURE_2D);
		gl.glBindTexture(GL.GL_TEXTURE_2D, textureID);
		
		gl.glTexParameteri ( GL.GL_TEXTURE_2D,GL.GL_TEXTURE_MIN_FILTER, GL.GL_LINEAR );
        gl.glTexParameteri ( GL.GL_TEXTURE_2D,GL.GL_TEXTURE_MAG_FILTER, GL.GL_LINEAR );
        gl.glTexParameteri ( GL.GL_TEXTURE_2D,GL.GL_TEXTURE_WRAP_S, GL.GL_CLAMP_TO_EDGE );
        gl.glTexParameteri ( GL.GL_TEXTURE_2D, GL.GL_TEXTURE_WRAP_T, GL.GL_CLAMP_TO_EDGE );

        gl.glTexEnvi(GL.GL_TEXTURE_ENV, GL.GL_TEXTURE_ENV_MODE, GL.GL_MODULATE);
        
        gl.glColor4f(1,1,1,1);
		
		shaderProgram.enable(gl);
		
		// The offset is one texel in each direction: a 256 by 128 texture gives (0.00390625,
		// 0.0078125).
		texOffset.set(1f/width, 1f/height);
		texOffset.update(gl);
		
		WRenderUtils.drawQuad(gl);
		
		shaderProgram.disable(gl);
		
		gl.glDisable(GL.GL_TEXTURE_2D);
		gl.glDisable(GL.GL_BLEND);
	}

	public void dispose(GL gl) {
		shaderProgram.dispose(gl);
		needsInit = true;
	}
}
