package com.belmeza.viewer.render.graphics;

import com.sun.opengl.util.GLUT;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.viewer.matrix.WGLMatrix;

import java.util.ArrayList;
import java.util.List;

import javax.media.opengl.GL;

/**
 * A composite object. Materials are already set; this object contains
 * all other objects to be rendered.
 */
public class GCompositeObject {

/**	Transform matrix applied to the object. */
protected final WGLMatrix _transform = new WGLMatrix();

/**
 * Children are compiled into display lists; any add or remove marks the lists dirty for a rebuild.
 */
private final List<GPrimitiveObject> children = new ArrayList<GPrimitiveObject>();


//	First display list used to optimize rendering; -1 until lists are created.
private int displayList = -1;
//	The number of display lists (used when there are too much children)
private int listCount = 0;

/** Set when the object has been changed since last rendering. */
private boolean dirty = true;


public void setTransform(final WHMatrix transform) {
	_transform.set(transform);
}


void render(final GL gl, final GLUT glut, final boolean isSolid) {

	gl.glPushMatrix();

	gl.glMultMatrixf(_transform.values, 0);
	
	// Get object data

	final int childrenCount = children.size();		
	// Create the lists or render the cached ones
	if (dirty == true && childrenCount != 0) {
		// Old lists are freed before new ones are generated, so the list IDs do not leak.
		if (this.listCount != 0) {
			gl.glDeleteLists(displayList, listCount);
		}
		
		if (childrenCount < 1500)
			listCount = 1;
		else {
			// Example: 4500 children give 3 lists; the remainder check then adds one more, giving
			// 4 lists of 1125.
			listCount = childrenCount / 1500;
			if ((listCount % 1500) != 0)
				listCount++;
		}
		
		if (listCount != 0) {
			displayList = gl.glGenLists(listCount);

			int renderedCount = 0;
			//	Render the object.
			final int childrenGroup = (childrenCount / listCount) + ((childrenCount % listCount != 0) ? 1 : 0);
			for (int i=0; i<listCount; i++) {
				final int startItem = renderedCount;
				
				gl.glNewList(displayList+i, GL.GL_COMPILE);
				
				for (int j=0; j<childrenGroup;j++) {
					if (renderedCount<childrenCount) {
						children.get(renderedCount).render(gl, glut, isSolid);
						renderedCount++;
					}
				}
		
				gl.glEndList();
			}
			
		final int error = gl.glGetError();		
		if (error != GL.GL_NO_ERROR) {
			System.err.printf("GL ERROR: 0x%X (%d)%n", error, error);
		}
		
		this.dirty = false;
		}
	}
	if (childrenCount != 0) {
		// When there are no children, nothing is drawn, including any lists still cached from
		// before.
		for (int i = 0; i<listCount; i++) {
			gl.glCallList(displayList+i);
		}
	}
	gl.glPopMatrix();
}

public void addChild(GPrimitiveObject primitiveObject) {
	this.children.add(primitiveObject);
	this.dirty = true;
}

public void removeChild(GPrimitiveObject primitiveObject) {
	this.children.remove(primitiveObject);
	this.dirty = true;
}

}
