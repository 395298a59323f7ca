/*
 * Renders a group of GCompositeObject children under one WGLMaterial built from a WAppearance. The
 * filled flag is fixed at construction. It chooses between lit solid rendering and wireframe
 * rendering, and it is passed to every child, so their cached display lists are compiled in the
 * same mode.
 */
package com.belmeza.viewer.render.graphics;

import com.sun.opengl.util.GLUT;
import com.belmeza.geometry.bounding.WOBB;
import com.belmeza.geometry.visual.WAppearance;
import com.belmeza.viewer.render.material.WGLMaterial;

import java.util.ArrayList;
import java.util.List;

import javax.media.opengl.GL;

/**
 * An object that contains all objects to be rendered with a defined
 * {@link WGLMaterial}.
 */
public class GMaterialObject extends GObject {

private final WGLMaterial material = new WGLMaterial();

private final List<GCompositeObject> children = new ArrayList<GCompositeObject>();

private final boolean filled;

public GMaterialObject(final WAppearance appearance, final boolean filled) {

	this.filled = filled;

	//	Transfer appearance to material.
	this.material.setAppearance( appearance );
}

public void setAppearance(final WAppearance appearance) {
	this.material.setAppearance( appearance );
}


/**
  * {@inheritDoc}
  */
@Override
protected void setBoundingVolume(final WOBB boundingBox) {
	//	No way at this level.
}


@Override
protected void render(final GL gl) {

	// Hidden objects skip both material setup and all children. Otherwise owner must already be
	// set through setOwner, since its GLUT is fetched next.
	if (this.visible == false) {
		return;
	}
	
	// Get object data
	final GLUT glut = this.owner.getGLUT();

	if (this.filled == true) {

		gl.glEnable(GL.GL_RESCALE_NORMAL);

		gl.glEnable(GL.GL_LIGHTING);

		// Transparent materials turn depth testing off while the children draw and back on
		// afterwards, so depth state is touched only when it was changed.
		if ( this.material.transparent ) {
			gl.glDisable(GL.GL_DEPTH_TEST);
		}
		
		this.material.renderMaterial(gl, GL.GL_FRONT);

		final int childrenCount = children.size();
		for (int i=0; i<childrenCount; i++) {
			this.children.get(i).render(gl, glut, this.filled);
		}
		
		if ( this.material.transparent ) {
			gl.glEnable(GL.GL_DEPTH_TEST);
		}

		// Lighting is switched off again, but GL_RESCALE_NORMAL stays enabled.
		gl.glDisable(GL.GL_LIGHTING);


	} else {
		this.material.renderWireframe( gl );
		final int childrenCount = children.size();
		for (int i=0; i<childrenCount; i++) {
			this.children.get(i).render(gl, glut, this.filled);
		}
	}
}

public void addChild(GCompositeObject childObject) {
	this.children.add(childObject);
}
/**
 * Removes only the first equal entry, while addChild accepts duplicates.
 */
public void removeChild(GCompositeObject childObject) {
	this.children.remove(childObject);
}
}
