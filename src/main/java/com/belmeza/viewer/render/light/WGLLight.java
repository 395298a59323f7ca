/*
 * Positions a spot light from a transform matrix and uploads its position, direction and a fixed
 * 30-degree cutoff before the shared color and attenuation settings. setColor changes only the
 * ambient color; lit starts true and no method here changes it.
 */
package com.belmeza.viewer.render.light;

import com.belmeza.geometry.visual.WColor;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.viewer.render.WGLRS;
import com.belmeza.viewer.render.material.WGLColorUtil;

import java.awt.Color;

import javax.media.opengl.GL;

public class WGLLight extends WGLRS {
	public final WGLBasicLight lightRenderer;
	protected boolean lit;
	public final float[] pos;
	public final float[] dir;

	public WGLLight() {
		lightRenderer = new WGLBasicLight();
		lit = true;
		pos = new float[4];
		dir = new float[] { 0, 0, 1 };
	}

	public void setColor(final WColor color) {
		WGLColorUtil.toArray(lightRenderer.ambientLight, color);
	}

	public void setColor(final Color color) {
		WGLColorUtil.toArray(lightRenderer.ambientLight, color);
	}

	@Override
	public void setTransform(final WHMatrix matrix) {
		super.setTransform(matrix);
		// Takes the matrix's third column as the spot direction and its translation as the
		// position, assuming column-major storage; w = 1 makes the light positional.
		this.dir[0] = this.matrix.values[8];
		this.dir[1] = this.matrix.values[9];
		this.dir[2] = this.matrix.values[10];
		this.pos[0] = this.matrix.values[12];
		this.pos[1] = this.matrix.values[13];
		this.pos[2] = this.matrix.values[14];
		this.pos[3] = 1f;
	}

	public void render(final GL gl, final int lightIndex) {
		gl.glLightfv(lightIndex, GL.GL_POSITION, pos, 0);
		gl.glLightfv(lightIndex, GL.GL_SPOT_DIRECTION, dir, 0);
		gl.glLighti(lightIndex, GL.GL_SPOT_CUTOFF, 30);
		lightRenderer.render(gl, lightIndex);
	}

	public boolean isLit() {
		return lit;
	}
}
