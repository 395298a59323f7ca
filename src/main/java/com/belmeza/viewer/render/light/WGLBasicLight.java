/*
 * Holds one OpenGL light's colors and attenuation factors, copies them to and from a light-info
 * object, and uploads them to a given light index. The color arrays are fixed for the life of the
 * object, so setLightInfo overwrites them in place.
 */
package com.belmeza.viewer.render.light;

import com.belmeza.viewer.WBasicLightInfo;
import com.belmeza.viewer.render.material.WGLColorUtil;

import javax.media.opengl.GL;

public class WGLBasicLight {
	/**
	 * Defaults are black ambient, white diffuse and specular, and constant attenuation 1 with no
	 * linear or quadratic falloff.
	 */
	public final float[] ambientLight = { 0, 0, 0, 1.0f };
	public final float[] diffuseLight = { 1, 1, 1, 1.0f };
	public final float[] specularLight = { 1, 1, 1, 1.0f };
	public float constantAttenuation = 1.0f;
	public float linearAttenuation = 0.0f;
	public float quadraticAttenuation = 0.0f;

	public void setLightInfo(final WBasicLightInfo info) {
		// Only RGB is copied from each color, so alpha keeps its current value, 1.0 by default.
		WGLColorUtil.toArray(ambientLight, info.ambientColor);
		WGLColorUtil.toArray(diffuseLight, info.diffuseColor);
		WGLColorUtil.toArray(specularLight, info.specularColor);
		constantAttenuation = info.constantAttenuation;
		linearAttenuation = info.linearAttenuation;
		quadraticAttenuation = info.quadraticAttenuation;
	}

	public void getLightInfo(final WBasicLightInfo info) {
		info.ambientColor.setColor(ambientLight);
		info.diffuseColor.setColor(diffuseLight);
		info.specularColor.setColor(specularLight);
		info.constantAttenuation = constantAttenuation;
		info.linearAttenuation = linearAttenuation;
		info.quadraticAttenuation = quadraticAttenuation;
	}

	public void render(final GL gl, final int lightIndex) {
		gl.glLightfv(lightIndex, GL.GL_AMBIENT, ambientLight, 0);
		gl.glLightfv(lightIndex, GL.GL_DIFFUSE, diffuseLight, 0);
		gl.glLightfv(lightIndex, GL.GL_SPECULAR, specularLight, 0);
		gl.glLightf(lightIndex, GL.GL_CONSTANT_ATTENUATION, constantAttenuation);
		gl.glLightf(lightIndex, GL.GL_LINEAR_ATTENUATION, linearAttenuation);
		gl.glLightf(lightIndex, GL.GL_QUADRATIC_ATTENUATION,
				quadraticAttenuation);
	}
}
