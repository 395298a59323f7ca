/*
 * Pairs one shader program of the Gaussian filter with the single float uniform that feeds it.
 * Every pass shares the pass-through vertex shader and loads the fragment shader named after the
 * pass. initialize must run in a GL context before enablePass, which binds the program and uploads
 * the stored factor.
 */
package com.belmeza.viewer.shader.gaussian;

import com.belmeza.viewer.shader.GLSLFloat;
import com.belmeza.viewer.shader.ShaderProgram;

import java.io.IOException;

import javax.media.opengl.GL;

class GaussianPass {

	final ShaderProgram program;
	final GLSLFloat factorUniform;

	GaussianPass(String passName, String factorName,  float factor) throws IOException {
		String vertSrc = ShaderProgram.loadSource(getClass(), "PassThrough.vert");
		String fragSrc = ShaderProgram.loadSource(getClass(), passName + ".frag");

		program = new ShaderProgram( passName, vertSrc, fragSrc);
		factorUniform = new GLSLFloat( factorName, factor );
	}

	public void setFactor(float factor){
		factorUniform.set(factor);
	}
	
	public boolean initialize ( GL gl ) {
		
		// If the program fails to init, this returns false before any uniform lookup.
		if(!program.init(gl)) return false;
		
		program.enable(gl);
		
		int pid = program.getShaderProgram();

		factorUniform.init ( gl, pid );
		
		program.disable(gl);

		return true;
	}
	

	public void dispose(GL gl) {
		program.dispose(gl);
	}

	public void enablePass(GL gl) {
		program.enable(gl);
		factorUniform.update(gl);
	}

	public void disablePass(GL gl) {
		program.disable(gl);
	}
}
