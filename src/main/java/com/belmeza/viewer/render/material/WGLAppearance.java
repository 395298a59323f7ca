/*
 * Wraps a material, an optional texture and texture transform, and a shading mode, and caches
 * which renderer type should draw shapes that use them. Each setter that can change opacity,
 * transparency, texture presence or shading recomputes that type, which is null when opacity falls
 * below minOpacity. compareTo sorts appearances by material colors and shininess, then by type, so
 * equal appearances group together. render itself only loads the material.
 */
package com.belmeza.viewer.render.material;

import com.belmeza.core.elements.WOverlayAppearance;
import com.belmeza.core.elements.WShadingMode;
import com.belmeza.geometry.visual.WAppearance;
import com.belmeza.geometry.visual.texture.WTextureTransform;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.viewer.WView;
import com.belmeza.viewer.matrix.WGLMatrix;
import com.belmeza.viewer.render.body.WShapeRendererType;
import com.belmeza.viewer.render.texture.WGLTexture;

import javax.media.opengl.GL;

public class WGLAppearance implements Comparable<WGLAppearance> {
	public static final float[] lineColor = { 1.0f, 1.0f, 1.0f, 1.0f };
	public static final float[] hiddenlineColor = { 0.5f, 0.5f, 0.5f, 1.0f };

	public WShadingMode shading;
	public WGLMaterial glMaterial;
	private WGLTexture glTexture;
	private WShapeRendererType type;
	private float minOpacity;
	private WGLMatrix textureTransform;

	/**
	 * setAppearance can be overridden; in WGLAppearanceDL it runs before that subclass's
	 * constructor body, which then resets listId and contextId.
	 */
	public WGLAppearance(final WGLAppearanceData data, final float minOpacity) {
		shading = WShadingMode.DEFAULT;
		glMaterial = new WGLMaterial();
		type = null;
		this.minOpacity = minOpacity;
		setAppearance(data.appearance);
	}

	public void setShadingMode(final WShadingMode shading) {
		this.shading = shading;
		type = computeType();
	}

	public void setAppearance(final WAppearance appearance) {
		glMaterial.setAppearance(appearance);
		setTextureTransform(appearance.textureTransform);
		type = computeType();
	}

	public void setGLTexture(final WGLTexture glTexture) {
		this.glTexture = glTexture;
		type = computeType();
	}

	public void merge(final WAppearance appearance,
			final WOverlayAppearance overlay) {
		glMaterial.merge(appearance, overlay);
		type = computeType();
	}

	public void render(final GL gl, final WView view, final int face) {
		glMaterial.renderMaterial(gl, face);
	}

	/**
	 * After dispose the material is null, so render, compareTo and type recomputation must not be
	 * called.
	 */
	public void dispose(final GL gl) {
		if (null != glTexture) {
			glTexture.dispose(gl);
			glTexture = null;
		}
		glMaterial = null;
		textureTransform = null;
	}

	public void renderWireframe(final GL gl) {
		glMaterial.renderWireframe(gl);
	}

	@Override
	public int compareTo(final WGLAppearance o) {
		final int n = glMaterial.compareTo(o.glMaterial);
		if (n != 0) {
			return n;
		}
		// Null types sort first: an appearance with a type compares greater than one without.
		if (null != type && null != o.type) {
			return type.compareTo(o.type);
		} else if (null != type) {
			return 1;
		} else if (null != o.type) {
			return -1;
		} else {
			return 0;
		}
	}

	private WShapeRendererType computeType() {
		final boolean transparent = glMaterial.transparent;
		final boolean hasTexture = null != glTexture;

		// Example: with minOpacity 0.1, opacity 0.05 yields null, while 0.5 yields a type chosen
		// from shading, transparency and texture.
		if (glMaterial.opacity < minOpacity) {
			return null;
		}
		return WShapeRendererType.getType(shading, transparent, hasTexture);
	}

	public WShapeRendererType getType() {
		return type;
	}

	public WGLTexture getGLTexture() {
		return glTexture;
	}

	public boolean needsTexCoord() {
		return null != glTexture;
	}

	public WGLMatrix getTextureTransform() {
		return textureTransform;
	}

	public void setTextureTransform(WTextureTransform tt) {
		setTextureTransform((tt != null) ? tt.getTransform() : null);
	}

	/**
	 * Reuses the existing matrix object when there is one; null drops the transform.
	 */
	public void setTextureTransform(WHMatrix ttMatrix) {
		if (ttMatrix != null) {
			if (null == this.textureTransform) {
				this.textureTransform = new WGLMatrix();
			}
			this.textureTransform.set(ttMatrix);
		} else {
			this.textureTransform = null;
		}
	}

	/**
	 * Writes identity into ttMatrix when no transform is set, so callers always get a usable
	 * matrix.
	 */
	public void getTextureTransform(WHMatrix ttMatrix) {
		if (this.textureTransform != null) {
			this.textureTransform.get(ttMatrix);
		} else {
			ttMatrix.setToIdentity();
		}
	}

}
