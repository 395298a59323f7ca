package com.belmeza.viewer.render.graphics;

import com.sun.opengl.util.GLUT;
import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.viewer.matrix.WGLMatrix;
import com.belmeza.viewer.matrix.WGLVector;

import javax.media.opengl.GL;

/**
 * A primitive object, rendered with its own transform and center.
 * 
 */
public abstract class GPrimitiveObject {

/**	Transform matrix applied to the object. */
protected final WGLMatrix _transform = new WGLMatrix();
/** Object center. */
protected final WGLVector _center = new WGLVector();


protected GPrimitiveObject() {
	
}

public void setCenter(final W3Vector position) {
	this._center.setValues(position);
}

/**
 * Sets transform matrix.
 */
public void setTransform(final WHMatrix transform) {
	_transform.set(transform);
}

protected abstract void renderPrimitive(GL gl, GLUT glut, boolean isSolid);

/**
 * The transform is applied before the center translation, so the center is in the transform's
 * local space.
 */
void render(final GL gl, final GLUT glut, final boolean isSolid) {
	
		gl.glPushMatrix();

		gl.glMultMatrixf(_transform.values, 0);
		
		gl.glTranslatef( _center.x, _center.y, _center.z );	

		renderPrimitive( gl, glut, isSolid );
		
		// Pop matches the push above so each primitive leaves the modelview matrix unchanged.
		gl.glPopMatrix();
}

}
