package com.belmeza.tnglib.runtime.widgets;

import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.tnglib.runtime.widgets.callouts.WidgetCallout;
import com.belmeza.viewer.WView;

import java.awt.Dimension;

import javax.media.opengl.GL;

/**
 * Provide functionality for an overlay which is not displayed 
 * in the same space as the model, but rather in a HUD on top of the model.
 * Such overlay has its model transformed to the proper location with respect
 * the associated landmark. Unlike 3D widget, it has no real dimension.
 * 
 */
public class WidgetHUD implements Comparable<WidgetHUD> {
	
	/**
	 * Z-order of the renderer
	 */
	private int zOrder = 0;
	
	/**
	 * Model transform relocating the element to its landmark position.
	 */
	private WidgetTransform transform = new WidgetTransform();
	/**
	 * Reused on every render, so drawing a frame allocates no matrix or array for the final
	 * transform.
	 */
	private final float[] matrixValues = new float[16];
	private final WHMatrix scaledMatrix = new WHMatrix();
	
	/**
	 * RGBA values for tint.
	 */
	private final float[] tint = new float[] { 1, 1, 1, 1 };
	
	/**
	 * Overlay identifier.
	 */
	private String id;
	
	/**
	 * Texture renderer for this element.
	 */
	private WidgetTexture textureRenderer = new ImageTexture();
	
	/**
	 * Point showing where the callout connects with the overlay.
	 * It is transformed by the overlay's scaled matrix.
	 */
	private W3Vector snapPoint = new W3Vector();
	
	/**
	 * Screen offset relative to the target point.
	 */
	private W3Vector offset = new W3Vector();
	
	/**
	 * 3D point the overlay is attached to; it is projected onto the screen.
	 */
	private W3Vector targetPoint;
	
	/**
	 * A callout line to draw from the target point to the snap point.
	 */
	private WidgetCallout callout = WidgetCallout.NONE;
	
	/**
	 * Flag indicating if the element is floating in the view.
	 * If true, the overlay follows the projected target point plus the offset.
	 */
	private boolean floating = true;
	
	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the callout
	 */
	public WidgetCallout isCallout() {
		return callout;
	}
	
	/**
	 * @param callout Callout instance
	 */
	public void setCallout(WidgetCallout callout) {
		// Use WidgetCallout.NONE instead of null. render compares against NONE and calls the
		// callout directly.
		if (callout == null) {
			throw new IllegalArgumentException();
		}
		this.callout = callout;
	}
	
	/**
	 * @return the floating
	 */
	public boolean isFloating() {
		return floating;
	}
	
	/**
	 * @param floating the floating to set
	 */
	public void setFloating(boolean floating) {
		this.floating = floating;
	}

	/**
	 * @return true if the overlay is visible
	 */
	public boolean isVisible() {
		// The tint's alpha doubles as visibility: any value of 0 or below hides the overlay.
		return tint[3] > 0;
	}
	
	/**
	 * Clear the overlay. Does nothing.
	 */
	public void clear() {
	}	
	
	/**
	 * @return Get current widget transparency.
	 */
	public float getTransparency() {
		return tint[3];
	}
	
	/**
	 * Set the widget transparency.
	 */
	public void setTransparency(float value) {
		tint[3] = value;
	}
	
	/**
	 * @param transform
	 */
	public void setTransform(WidgetTransform transform) {
		// Values are copied into this overlay's own transform, so later changes to the argument do
		// not affect it.
		this.transform.setValues(transform);
	}

	/**
	 * @return the transform
	 */
	public WidgetTransform getTransform() {
		return transform;
	}

	/**
	 * @return the snapPoint
	 */
	public W3Vector getSnapPoint() {
		return snapPoint;
	}

	/**
	 * @param snapPoint the snapPoint to set
	 */
	public void setSnapPoint(W3Vector snapPoint) {
		// The vector is stored by reference, so later changes by the caller show on the next
		// render.
		this.snapPoint = snapPoint;
	}
	
	/**
	 * @return the targetPoint
	 */
	public W3Vector getTargetPoint() {
		return targetPoint;
	}

	/**
	 * @param targetPoint the targetPoint to set
	 */
	public void setTargetPoint(W3Vector targetPoint) {
		this.targetPoint = targetPoint;
	}

	/**
	 * @return the offset
	 */
	public W3Vector getOffset() {
		return offset;
	}

	/**
	 * @param offset the offset to set
	 */
	public void setOffset(W3Vector offset) {
		this.offset = offset;
	}

	/**
	 * Render the overlay.
	 * 
	 * @param gl
	 * @param view
	 * @param viewSize
	 */
	protected synchronized void render(GL gl, WView view, Dimension viewSize) {
		// Paired with glPopMatrix at the end, so this overlay's transform does not leak into later
		// drawing.
		gl.glPushMatrix();
		
		if (targetPoint != null) {
			/*
			 * Compute target point location on the screen.
			 */
			WidgetCameraUtils cameraUtils = new WidgetCameraUtils(viewSize.width, viewSize.height);
			W3Vector targetScreenPoint = new W3Vector();
			cameraUtils.project(view.getCamera(), targetPoint, targetScreenPoint);
			
			/*
			 * Apply the offset if floating.
			 */
			if (floating) {
				// Floating overlays have their translation overwritten every frame. Non-floating
				// ones keep the translation set through setTransform.
				transform.translation.x = targetScreenPoint.x + offset.x;
				transform.translation.y = targetScreenPoint.y + offset.y;
			}
			
			/*
			 * Render callout if needed.
			 */
			if (callout != WidgetCallout.NONE) {
				// Transform the snap point.
				WHMatrix m = transform.getScaledMatrix(scaledMatrix);
				W3Vector transformedSnapPoint = new W3Vector();
				transformedSnapPoint.transform(m, snapPoint);
				callout.render(gl, view, targetScreenPoint, transformedSnapPoint);
			}
		}
		
		// scaledMatrix is filled here again, overwriting the use above, and matrixValues receives
		// the 16 values.
		gl.glMultMatrixf(transform.getScaledMatrix(scaledMatrix).get16Array(matrixValues), 0);
	    gl.glColor4fv(tint, 0);
	    // MODULATE multiplies the texture by the tint color, so the tint's alpha fades the whole
	    // texture.
	    gl.glTexEnvi(GL.GL_TEXTURE_ENV, GL.GL_TEXTURE_ENV_MODE, GL.GL_MODULATE);
	    gl.glEnable(GL.GL_TEXTURE_2D);
	    gl.glEnable(GL.GL_BLEND);
	    
	    textureRenderer.renderTexture(gl, view);
	    
	    gl.glDisable(GL.GL_TEXTURE_2D);
	    gl.glDisable(GL.GL_BLEND);
	    gl.glPopMatrix();
	}
	
	/*
	 * Dispose of the overlay resources.
	 */
    public void dispose(GL gl) {
    	textureRenderer.dispose(gl);
    }

	/**
	 * @return the zOrder
	 */
	public int getZOrder() {
		return zOrder;
	}

	/**
	 * @param zOrder the zOrder to set
	 */
	public void setZOrder(int zOrder) {
		this.zOrder = zOrder;
	}

	/*
	 * Compare two overlays according to their z-order.
	 * 
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Override
	public int compareTo(WidgetHUD hud) {
		// Equal z-orders compare as 0, so a sorted set keeps only one overlay per z-order.
		if (zOrder == hud.zOrder) {
			return 0;
		} else if (zOrder > hud.zOrder) {
			return 1;
		} else {
			return -1;
		}
	}
	
	/**
	 * Set the texture renderer for this overlay.
	 * 
	 * @param textureRenderer
	 */
	public void setTextureRenderer(WidgetTexture textureRenderer) {
		this.textureRenderer = textureRenderer;
	}

	/**
	 * @return the textureRenderer
	 */
	public WidgetTexture getTextureRenderer() {
		return textureRenderer;
	}

	/**
	 * @return Get the size of the overlay
	 */
	public Dimension getSize() {
		return textureRenderer.getSize();
	}
}
