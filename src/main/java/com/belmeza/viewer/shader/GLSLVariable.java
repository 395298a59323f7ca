/*
 * Base for uniform wrappers: init stores the named uniform's location in a linked program, and
 * each subclass's update writes to that location.
 */
package com.belmeza.viewer.shader;

import javax.media.opengl.GL;

/**
 * OpenGL shading language variable.
 */
public abstract class GLSLVariable extends AbstractVariable
{
	protected int handle;
	
	public GLSLVariable(String name)
	{
		super(name);
	}
	
	public void init(GL gl, int program) {
		handle = gl.glGetUniformLocation(program, name);
	}
	
	public abstract void update(GL gl);
}
