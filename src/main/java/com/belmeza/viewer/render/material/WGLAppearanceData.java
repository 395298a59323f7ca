/*
 * Pairs an appearance with the texture data the texture manager creates for its texture, and
 * records that texture coordinates are needed exactly when that data is non-null.
 */
package com.belmeza.viewer.render.material;

import com.belmeza.geometry.visual.WAppearance;
import com.belmeza.viewer.render.texture.WGLTextureData;
import com.belmeza.viewer.render.texture.WGLTextureManager;

public class WGLAppearanceData {
	public final WAppearance appearance;
	public final WGLTextureData glTextureData;
	public final boolean needsTexCoords;

	public WGLAppearanceData(final WGLTextureManager glTextureManager,
			final WAppearance appearance) {
		this.appearance = appearance;
		this.glTextureData = glTextureManager.create(appearance.texture);
		this.needsTexCoords = (null != this.glTextureData);
	}
}
