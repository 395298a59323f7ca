/*
 * Holds a hemisphere-lighting shader and its three uniforms: a light position, a ground colour and
 * a sky colour, defaulting to (0, 0, 10), dark gray and white. Callers bracket drawing with enable
 * and disable. enable reinitialises the program whenever the view reports a render context id
 * different from the last one seen, so uniform locations are refreshed after a context change.
 */
package com.belmeza.viewer.shader.hemi;

import com.belmeza.matrix.W3Vector;
import com.belmeza.viewer.WView;
import com.belmeza.viewer.shader.GLSLColor3f;
import com.belmeza.viewer.shader.GLSLVec3f;
import com.belmeza.viewer.shader.ShaderProgram;

import java.awt.Color;
import java.io.IOException;

import javax.media.opengl.GL;

public class HemiPass {

	final ShaderProgram program;
	public final GLSLVec3f lightPosition;
	public final GLSLColor3f groundColor;
	public final GLSLColor3f skyColor;
	
	/**
	 * Starts at -1, so the first enable initialises the program unless the view also reports -1.
	 */
	private int renderContextId = -1;

	public HemiPass() {

		lightPosition = new GLSLVec3f("LightPosition");
		groundColor = new GLSLColor3f("GroundColor");
		skyColor = new GLSLColor3f("SkyColor");

		// Read failures are rethrown unchecked, so this constructor declares no exception.
		try {
			String vertSrc = ShaderProgram.loadSource(getClass(), "Hemi.vert");
			String fragSrc = ShaderProgram.loadSource(getClass(), "Hemi.frag");

			program = new ShaderProgram("Hemi", vertSrc, fragSrc);
		} catch (IOException ex) {
			throw new RuntimeException(ex);
		}

		lightPosition.set(new W3Vector(0.0, 0.0, 10.0));
		groundColor.set(Color.DARK_GRAY);
		skyColor.set(Color.WHITE);
	}

	public boolean init ( GL gl ) {
		//load shader

		if ( !program.init ( gl ) )
			return false;

		program.enable(gl);

		final int program = this.program.getShaderProgram();

		lightPosition.init(gl, program);
		groundColor.init(gl, program);
		skyColor.init(gl, program);

		this.program.disable( gl );

		return true;
	}

	public void dispose(GL gl) {
		program.dispose(gl);
	}

	public void enable(GL gl, WView view) {
		if(view.getRenderContextId() != renderContextId) {
			init(gl);
			renderContextId = view.getRenderContextId();
		}
		
		program.enable(gl);
		
		lightPosition.update(gl);
		groundColor.update(gl);
		skyColor.update(gl);
	}

	public void disable(GL gl) {
		program.disable(gl);
	}
}
