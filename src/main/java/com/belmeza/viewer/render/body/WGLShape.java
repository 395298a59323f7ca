/*
 * Binds one appearance group of a body to its buffer element, draw data and GL appearance, and
 * keeps it registered with the renderer its shading needs. Every appearance, overlay, transparency
 * or shading change rewrites the GL appearance and then calls refreshShading. refreshShading picks
 * a renderer from the appearance type, or none while the body is hidden. dispose comes last and
 * frees everything.
 */
package com.belmeza.viewer.render.body;

import com.belmeza.core.elements.WOverlayAppearance;
import com.belmeza.core.elements.WShadingMode;
import com.belmeza.geometry.visual.WAppearance;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.viewer.render.material.WGLAppearance;

import java.util.List;

import javax.media.opengl.GL;

/**
 * Class to render the appearance data of the body
 * @see WGLGeometry
 */
public class WGLShape {

	private WGLDrawData drawData;
	public final WGLBody glBody;
	public final WGLAppearance glAppearance;
	public final WGLBufferElement glBufferElement;

	private final WAppearance appearance;

	private AWShapeRenderer renderer = null;

	public WGLShape(WGLBody glBody,WGLBufferElement glBufferElement,WGLDrawData drawData,WGLAppearance glAppearance,WAppearance appearance) {
		this.glBody = glBody;
		this.glBufferElement = glBufferElement;
		this.drawData = drawData;
		this.glAppearance = glAppearance;
		this.appearance = appearance;
	}

	void applyAppearance() {
		glAppearance.setAppearance(appearance);
		refreshShading();
	}

	void applyOverlay(WOverlayAppearance overlay) {
		if (overlay!=null)
			glAppearance.merge(appearance, overlay);
		else
			glAppearance.setAppearance(appearance);
		refreshShading();
	}

	/**
	 * Applies a clone with the transparency overridden, while the appearance field still points to
	 * the base object, so applyAppearance later restores it.
	 */
	void setTransparency(float transparency) {
		WAppearance a = appearance.clone();
		a.transparency = transparency;
		glAppearance.setAppearance(a);
		refreshShading();
	}

	void refreshShading() {
		assignRenderer(glBody.visible ? glAppearance.getType() : null);
	}

	void setShadingMode(WShadingMode shadingMode) {
		glAppearance.setShadingMode(shadingMode);
		refreshShading();
	}

	/**
	 * The shape is moved only when the renderer actually changes, so repeated refreshes never add
	 * it twice, and a null type removes it from its current renderer.
	 */
	void assignRenderer(WShapeRendererType type) {
		AWShapeRenderer r = (type!=null) ? glBody.scene.getShapeRenderer(type) : null;
		if (r!=renderer) {
			if (renderer!=null)
				renderer.remove(this);
			renderer = r;
			if (renderer!=null)
				renderer.add(this);
		}
	}

	List<WFace> getFaces() {
		return drawData.getFaces(this);
	}

	/**
	 * Depth is the third row of m applied to the face origin as (x, y, z, 1); for example, row (0,
	 * 0, 1, -5) and origin (1, 2, 3) give 3 - 5 = -2.
	 */
	void updateFaceDepths(WHMatrix m) {
		double m20, m21, m22, m23;
		m20 = m.m20;
		m21 = m.m21;
		m22 = m.m22;
		m23 = m.m23;
		for (WFace f: getFaces()) {
			f.depth = (float)(m20*f.origin.x+m21*f.origin.y+m22*f.origin.z+m23);
		}
	}

	/**
	 * The shape leaves the renderer first so it is no longer drawn, and its source is removed from
	 * the shared buffer data before GL resources are freed. drawData is null afterwards, so
	 * getFaces would then fail.
	 */
	public void dispose(GL gl) {
		if (renderer!=null) {
			renderer.remove(this);
			renderer = null;
		}
		glBufferElement.glBufferMemory.getData().remove(drawData.bufferDataSource);
		glBufferElement.dispose(gl);
		glAppearance.dispose(gl);
		drawData.release();
		drawData = null;
	}
}
