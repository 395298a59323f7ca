/*
 * Holds OpenGL material colors, shininess and opacity, fills them from an appearance, a plain
 * color or an appearance blended with an overlay, and loads them for a face. Every color change
 * refreshes packed RGB ids, which compareTo uses together with shininess to order materials;
 * opacity is not part of that order. Each path that sets opacity copies it into the alpha of all
 * four colors.
 */
package com.belmeza.viewer.render.material;

import com.belmeza.core.elements.WOverlayAppearance;
import com.belmeza.geometry.visual.WAppearance;

import java.awt.Color;

import javax.media.opengl.GL;

public class WGLMaterial implements Comparable<WGLMaterial> {
	/**
	 * RGBA arrays; index 3 carries the opacity when it is set through setAppearance, setColor with
	 * transparency, or merge.
	 */
	float[] ambient = new float[4];
	float[] diffuse = new float[4];
	float[] specular = new float[4];
	float[] emission = new float[4];
	/**
	 * Packed 0xRRGGBB keys of the color arrays, kept current by updateColorIds.
	 */
	private int ambientId;
	private int diffuseId;
	private int specularId;
	private int emissionId;
	public int shininess;
	public float opacity;
	public boolean transparent;

	public WGLMaterial() {
		ambientId = 0;
		diffuseId = 0;
		specularId = 0;
		emissionId = 0;
		shininess = 0;
		opacity = 1.0f;
		transparent = true;
	}

	public void setAppearance(final WAppearance appearance) {
		WGLColorUtil.toArray(ambient, appearance.ambientColor);
		WGLColorUtil.toArray(diffuse, appearance.diffuseColor);
		WGLColorUtil.toArray(emission, appearance.emissiveColor);
		WGLColorUtil.toArray(specular, appearance.specularColor);
		updateColorIds();
		// Example: transparency 0.25 gives opacity 0.75, transparent true, and alpha 0.75 in all
		// four colors.
		transparent = isTransparent(1.0f - appearance.transparency);
		opacity = 1.0f - appearance.transparency;
		specular[3] = (emission[3] = (diffuse[3] = (ambient[3] = opacity)));
		shininess = appearance.shininess;
	}

	public void setColor(final Color color) {
		// Copies RGBA from the AWT color into ambient and diffuse, so their alpha follows the
		// color's alpha while opacity and transparent stay unchanged.
		WGLColorUtil.toArray(ambient, color);
		WGLColorUtil.toArray(diffuse, color);
		updateColorIds();
	}

	public void setColor(final Color color, final float transparency) {
		WGLColorUtil.toArray(ambient, color);
		WGLColorUtil.toArray(diffuse, color);
		updateColorIds();
		transparent = isTransparent(1.0f - transparency);
		opacity = 1.0f - transparency;
		specular[3] = (emission[3] = (diffuse[3] = (ambient[3] = opacity)));
	}

	public void merge(final WAppearance appearance,
			final WOverlayAppearance overlay) {

		// Each color blends from the appearance toward the overlay by its overlay weight, and a
		// weight of zero or less keeps the appearance color. Example: weight 0.25 gives 0.75 of
		// the appearance plus 0.25 of the overlay.
		WGLColorUtil.merge(ambient, appearance.ambientColor,
				overlay.ambientColor, overlay.ambientOverlay);
		WGLColorUtil.merge(diffuse, appearance.diffuseColor,
				overlay.diffuseColor, overlay.diffuseOverlay);
		WGLColorUtil.merge(emission, appearance.emissiveColor,
				overlay.emissiveColor, overlay.emissiveOverlay);
		WGLColorUtil.merge(specular, appearance.specularColor,
				overlay.specularColor, overlay.specularOverlay);
		updateColorIds();

		if (overlay.transparencyOverlay > 0.0f) {
			// Blends transparencies by the overlay weight. Example: appearance 0.2, overlay 0.8 at
			// weight 0.5 gives transparency 0.5 and opacity 0.5. This uses the appearance's
			// transparency, so calling merge again gives the same result.
			final float m1a = appearance.transparency;
			final float m2a = overlay.transparencyOverlay;
			opacity = 1.0f - (m1a * (1 - m2a) + overlay.transparency * m2a);
		} else {
			opacity = 1.0f - appearance.transparency;
		}
		specular[3] = (emission[3] = (diffuse[3] = (ambient[3] = opacity)));
		transparent = isTransparent(opacity);

		// Example: shininess 10 and overlay shininess 50 at weight 0.5 give 30.
		if (overlay.shininessOverlay > 0.0f) {
			final float a = overlay.shininessOverlay;
			// Blends with the appearance's shininess, not the current one, and truncates the result to
			// an int.
			shininess = (int) (appearance.shininess * (1 - a) + overlay.shininess * a);
		} else {
			shininess = appearance.shininess;
		}
	}

	private void updateColorIds() {
		ambientId = WGLColorUtil.makeColorID(ambient);
		diffuseId = WGLColorUtil.makeColorID(diffuse);
		specularId = WGLColorUtil.makeColorID(specular);
		emissionId = WGLColorUtil.makeColorID(emission);
	}

	public void renderMaterial(final GL gl, final int face) {
		gl.glMaterialfv(face, GL.GL_AMBIENT, ambient, 0);
		gl.glMaterialfv(face, GL.GL_DIFFUSE, diffuse, 0);
		gl.glMaterialfv(face, GL.GL_SPECULAR, specular, 0);
		gl.glMaterialfv(face, GL.GL_EMISSION, emission, 0);
		gl.glMateriali(face, GL.GL_SHININESS, shininess);
	}

	public void renderWireframe(final GL gl) {
		// Sets the diffuse RGBA as the current color for unlit drawing.
		gl.glColor4fv(this.diffuse, 0);
	}

	@Override
	public int compareTo(final WGLMaterial o) {
		// Compares the ambient, diffuse, specular and emission ids in that order, then shininess;
		// the first difference decides.
		if (this.ambientId != o.ambientId) {
			return (this.ambientId > o.ambientId) ? 1 : -1;
		}
		if (this.diffuseId != o.diffuseId) {
			return (this.diffuseId > o.diffuseId) ? 1 : -1;
		}
		if (this.specularId != o.specularId) {
			return (this.specularId > o.specularId) ? 1 : -1;
		}
		if (this.emissionId != o.emissionId) {
			return (this.emissionId > o.emissionId) ? 1 : -1;
		}
		if (this.shininess != o.shininess) {
			return (this.shininess > o.shininess) ? 1 : -1;
		}
		return 0;
	}

	public static boolean isTransparent(final float a) {
		// Any opacity below 1 counts as transparent.
		return a < 1.0f;
	}

	@Override
	public String toString() {
		return String
				.format("ambient(0x%08X) diffuse(0x%08X) specular(0x%08X) emission(0x%08X) shininess(%d) opacity(%f) transparent(%b)",
						ambientId, diffuseId, specularId, emissionId,
						shininess, opacity, transparent);
	}
}
