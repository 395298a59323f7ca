/*
 * Drives GL_LIGHT0 as a head light with an extra global ambient color. initHeadLight enables
 * lighting and GL_LIGHT0 with separate specular color and a local viewer, and render then loads
 * LIGHT0's parameters and the global ambient. The synchronized overloads keep set, get and render
 * from interleaving on one instance.
 */
package com.belmeza.viewer.render.light;

import com.belmeza.viewer.WHeadLightInfo;
import com.belmeza.viewer.render.material.WGLColorUtil;

import javax.media.opengl.GL;

public class WGLHeadLight extends WGLBasicLight {
	private final float[] globalAmbient = { 0.2f, 0.2f, 0.2f, 1.0f };

	public synchronized void setLightInfo(final WHeadLightInfo info) {
		super.setLightInfo(info);
		WGLColorUtil.toArray(globalAmbient, info.globalAmbientColor);
	}

	public synchronized void getLightInfo(final WHeadLightInfo info) {
		super.getLightInfo(info);
		info.globalAmbientColor.setColor(globalAmbient);
	}

	public synchronized void render(final GL gl) {
		super.render(gl, GL.GL_LIGHT0);
		gl.glLightModelfv(GL.GL_LIGHT_MODEL_AMBIENT, globalAmbient, 0);
	}

	public static void initHeadLight(final GL gl) {
		gl.glEnable(GL.GL_LIGHTING);
		gl.glLightModeli(GL.GL_LIGHT_MODEL_COLOR_CONTROL,
				GL.GL_SEPARATE_SPECULAR_COLOR);
		gl.glLightModeli(GL.GL_LIGHT_MODEL_LOCAL_VIEWER, 1);
		gl.glEnable(GL.GL_LIGHT0);
	}
}
