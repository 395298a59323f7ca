package com.belmeza.viewer.render.graphics;

import com.belmeza.geometry.bounding.WOBB;
import com.belmeza.viewer.WView;
import com.belmeza.viewer.render.material.WGLColorUtil;

import java.awt.Color;

import javax.media.opengl.GL;

/**
 * The base class for "more-than-simple" graphic objects.
 * 
 */
public abstract class GObject {

//	The object color.
protected final float[] color = new float[4];
	
//	Rendering behavior.
protected boolean visible = true;

//	Extra-stuff.
protected WGraphicsUtils owner;


protected GObject() {}

/**
 * Sets the color for this object.
 * 			Subclasses may override this behavior.
 */
public void setColor(final Color color) {
	WGLColorUtil.toArray(this.color, color);
}

/**
 * Renders the object.
 * 
 * @param gl	The GL context.
 * @param view	The view being rendered.
 */
protected void render(final GL gl, final WView view) {
	// Subclasses that do not need the view override only render(GL).
	render(gl);
}

protected void render(final GL gl) {}

protected abstract void setBoundingVolume(WOBB boundingBox);


/**
 * Returns rendering state for this object.
 */
public boolean isVisible() {
	return this.visible;
}
/**
 * Sets rendering state for this object.
 */
public void setVisible(final boolean visible) {
	this.visible = visible;
}


public WGraphicsUtils getOwner() {
	return this.owner;
}
void setOwner(final WGraphicsUtils owner) {
	this.owner = owner;
}

}
