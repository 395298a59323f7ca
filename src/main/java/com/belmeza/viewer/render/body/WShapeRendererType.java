/*
 * Renderer categories that shapes are sorted into.
 */
package com.belmeza.viewer.render.body;

import com.belmeza.core.elements.WShadingMode;

public enum WShapeRendererType {
	
	SHADED,
	TEXTURE,
	HIDDEN_LINES,
	WIREFRAME,
	SCREENDOOR,
	TRANSPARENT;

	/**
	 * Texture wins over transparency, so SHADED with both flags set gives TEXTURE. SCREENDOOR
	 * without transparency gives SHADED, and a null shading throws NullPointerException.
	 */
	public static WShapeRendererType getType(WShadingMode shading, boolean transparent, boolean textured) {
		switch (shading) {
		case DEFAULT:
		case SHADED:
			return textured?TEXTURE:(transparent?TRANSPARENT:SHADED);
		case WIREFRAME:
			return WIREFRAME;
		case SCREENDOOR:
			return transparent?SCREENDOOR:SHADED;
		case HIDDEN_LINES:
			return HIDDEN_LINES;				
		default:
			return null;
		}
	}
}
