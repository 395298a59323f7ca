/*
 * A graphics object that renders nothing and sets no bounding volume, so adding it to a viewer
 * draws nothing.
 */
package com.belmeza.appkit.picking.editor;

import com.belmeza.geometry.bounding.WOBB;
import com.belmeza.viewer.WView;
import com.belmeza.viewer.render.graphics.GObject;

import javax.media.opengl.GL;

public class GTranslationMagnet extends GObject {

	@Override
	protected void setBoundingVolume(WOBB boundingBox) {

	}

	@Override
	protected void render(GL gl, WView view) {
	}
}
