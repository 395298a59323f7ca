package com.belmeza.viewer.render.body;

import com.belmeza.viewer.AWRenderer;
import com.belmeza.viewer.IWRenderer;
import com.belmeza.viewer.WView;
import com.belmeza.viewer.WViewerConfig;

import javax.media.opengl.GL;

/**
 * A renderer that renders shapes using various different rendering styles in their corresponding layers.
 */
public final class WShapesRenderer extends AWRenderer {
    
    // Statistics: shape and triangle counts.
    public long shapeCount = 0;
    public long triangles = 0;
    
    private final AWShapeRenderer[] shapes;
    // The opacity threshold.
    private float opacityThreshold = 0.001f;
    
    private boolean sortTransparentFaces = true;
    
    /**
     * Creates a new WShapesRenderer.
     * @param config the viewer configuration that selects the transparent renderer
     */
    public WShapesRenderer(final WViewerConfig config) {
	super(IWRenderer.NORMAL);
	
	// One slot per WShapeRendererType constant, indexed by ordinal; a constant added to the enum
	// without a renderer assigned below leaves a null slot that render() would dereference.
	shapes = new AWShapeRenderer[WShapeRendererType.values().length];
	
	shapes[WShapeRendererType.SHADED.ordinal()] = new WShadedRenderer();
	shapes[WShapeRendererType.TEXTURE.ordinal()] = new WTextureRenderer();
	shapes[WShapeRendererType.WIREFRAME.ordinal()] = new WWireframeRenderer();
	shapes[WShapeRendererType.HIDDEN_LINES.ordinal()] = new WHiddenLinesRenderer();
	shapes[WShapeRendererType.SCREENDOOR.ordinal()] = new WScreendoorTransparencyRenderer();

	// The transparent slot depends on the configured transparency type, so it may hold a
	// screendoor renderer separate from the SCREENDOOR slot's instance.
	shapes[WShapeRendererType.TRANSPARENT.ordinal()] = createTransparentRenderer(config);
    }

    /**
     * Any transparency type other than FAST or SCREENDOOR, including ones added later, falls back
     * to the sorting WTransparentRenderer.
     */
    private static AWShapeRenderer createTransparentRenderer(final WViewerConfig config) {
	AWShapeRenderer renderer = null;

	switch(config.getTransparencyType()){
	case FAST:
	    renderer = new WFastTransparentRenderer();
	    break;
	case SCREENDOOR:
	    renderer = new WScreendoorTransparencyRenderer();
	    break;
	default:
	    renderer = new WTransparentRenderer();
	    break;
	}
	return renderer;
    }

    @Override
    public void render(GL gl, WView glView) {
	gl.glShadeModel(GL.GL_SMOOTH);
	// Blending starts off for each frame; renderers that need it, such as the transparent one,
	// enable it themselves.
	gl.glDisable(GL.GL_BLEND);
	
	// Sub-renderers run in enum ordinal order, so the order of the WShapeRendererType constants
	// decides drawing order.
	for (int index = 0; index < shapes.length; index++) {
	    shapes[index].render(gl, glView);
	}
    }
    
    /**
     * Returns the AWShapeRenderer based on the specified rendering type.
     * 
     * @param type the rendering type
     * @return the AWShapeRenderer of the specified type
     */
    public AWShapeRenderer getShapeRenderer(WShapeRendererType type) {
	// Indexed by ordinal, so a null type throws NullPointerException.
	return shapes[type.ordinal()];
    }
    
    /**
     * Returns the opacity threshold.
     * 
     * @return the opacity threshold
     */
    public float getOpacityThreshold() {
        return opacityThreshold;
    }

    /**
     * Sets the opacity threshold.
     * 
     * @param opacityThreshold the opacity threshold
     */
    public void setOpacityThreshold(final float opacityThreshold) {
        this.opacityThreshold = opacityThreshold;
    }

    /**
     * Returns whether sorting of transparent faces is enabled.
     * 
     * @return true if sorting of transparent faces is enabled, false otherwise
     */
    public boolean isSortTransparentFacesEnabled() {
	return sortTransparentFaces;
    }

    /**
     * Sets whether sorting of transparent faces is enabled.
     * 
     * @param sortTransparentFaces true to enable sorting of transparent faces, false otherwise
     */
    public void setSortTransparentFacesEnabled(boolean sortTransparentFaces) {
	this.sortTransparentFaces = sortTransparentFaces;
    }
}
