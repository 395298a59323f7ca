/*
 * Holds an RGB color uniform backed by a WColor whose rgb float array is sent with glUniform3fv
 * when dirty. set marks it dirty even when the color is unchanged.
 */
package com.belmeza.viewer.shader;

import com.belmeza.geometry.visual.WColor;

import java.awt.Color;

import javax.media.opengl.GL;

/**
 * 3-component float GLSL variable.
 */
public class GLSLColor3f extends GLSLVariable {

	private final WColor color;
	private boolean isDirty = true;
	
	public GLSLColor3f(String name, WColor color) {
		super(name);
		this.color = color;
	}
	
	public GLSLColor3f(String name) {
		this(name, new WColor(0));
	}
	
	@Override
	public synchronized void update(GL gl) {
		if (isDirty) {
			gl.glUniform3fv(handle, 1, color.rgb, 0);
			isDirty = false;
		}
	}
	
	public synchronized void set(Color untypedColor) {
		// Modifies in place the WColor that was passed to the constructor.
		color.setColor(untypedColor);
		isDirty = true;
	}
}
