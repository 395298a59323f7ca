/*
 * Owns one renderer per WShapeRendererType, stored by ordinal so that lookup is an array index.
 * Each renderer is registered with a display-list group: shaded, texture and screendoor with
 * normal, transparent with its own group, and wireframe and hidden lines with other. The
 * TRANSPARENT slot's implementation is chosen from the viewer configuration.
 */
package com.belmeza.viewer.render.body;

import com.belmeza.viewer.IWViewerConfig;
import com.belmeza.viewer.WDisplayLists;

public class WShapeRenderersGroup {

	private final AWShapeRenderer[] renderers;

	public WShapeRenderersGroup(IWViewerConfig viewerConfig,WDisplayLists dl) {
		renderers = new AWShapeRenderer[WShapeRendererType.values().length];
		renderers[WShapeRendererType.SHADED.ordinal()] = 
			new WShadedRenderer();
		renderers[WShapeRendererType.TEXTURE.ordinal()] = 
			new WTextureRenderer();
		renderers[WShapeRendererType.WIREFRAME.ordinal()] = 
			new WWireframeRenderer();
		renderers[WShapeRendererType.HIDDEN_LINES.ordinal()] = 
			new WHiddenLinesRenderer();
		renderers[WShapeRendererType.SCREENDOOR.ordinal()] = 
			new WScreendoorTransparencyRenderer();
		renderers[WShapeRendererType.TRANSPARENT.ordinal()] = 
			createTransparentRenderer(viewerConfig);

		dl.normal.addRenderer(renderers[WShapeRendererType.SHADED.ordinal()]);
		dl.normal.addRenderer(renderers[WShapeRendererType.TEXTURE.ordinal()]);
		dl.normal.addRenderer(renderers[WShapeRendererType.SCREENDOOR.ordinal()]);
		dl.trasparent.addRenderer(renderers[WShapeRendererType.TRANSPARENT.ordinal()]);
		dl.other.addRenderer(renderers[WShapeRendererType.WIREFRAME.ordinal()]);
		dl.other.addRenderer(renderers[WShapeRendererType.HIDDEN_LINES.ordinal()]);
	}

	private static AWShapeRenderer createTransparentRenderer(IWViewerConfig viewerConfig) {
		// The SCREENDOOR case builds a second instance, separate from the one in the SCREENDOOR
		// slot.
		switch (viewerConfig.getTransparencyType()) {
		case FAST:
			return new WFastTransparentRenderer();
		case SCREENDOOR:
			return new WScreendoorTransparencyRenderer();
		default:
			return new WTransparentRenderer();
		}
	}

	/**
	 * A null type throws NullPointerException, and WGLShape.assignRenderer checks for null before
	 * calling.
	 */
	public AWShapeRenderer getShapeRenderer(WShapeRendererType shapeRenderer) {
		return renderers[shapeRenderer.ordinal()];
	}

	/**
	 * The constructor fills every slot, so the flag reaches all six renderers.
	 */
	public void setUseMaterial(boolean value) {
		for (int i=0;i<renderers.length;i++)
			renderers[i].useMaterial = value;
	}
}
