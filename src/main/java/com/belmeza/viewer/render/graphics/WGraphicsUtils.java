/*
 * Renders a list of overlay objects with lighting turned off, and keeps a copy of the last
 * bounding box so objects added later are sized from it too. Objects are drawn in insertion order,
 * invisible ones are skipped, and one GLUT instance is created lazily for callers.
 */
package com.belmeza.viewer.render.graphics;

import com.sun.opengl.util.GLUT;
import com.belmeza.geometry.bounding.WOBB;
import com.belmeza.viewer.AWRenderer;
import com.belmeza.viewer.WView;

import java.util.ArrayList;
import java.util.List;

import javax.media.opengl.GL;

public class WGraphicsUtils extends AWRenderer {
	private List<GObject> objects = new ArrayList<GObject>();
	private WOBB boundingVolume = null;
	private GLUT glut;

	public WGraphicsUtils(final int layer) {
		super(layer);
	}

	public void add(final GObject object) {
		if (null != boundingVolume) {
			object.setBoundingVolume(boundingVolume);
		}
		object.setOwner(this);
		objects.add(object);
	}

	public void remove(final GObject object) {
		object.setOwner(null);
		objects.remove(object);
	}

	public void clear() {
		objects.clear();
	}

	@Override
	public void render(final GL gl, final WView view) {
		gl.glDisable(GL.GL_LIGHTING);
		for (int i = 0, size = objects.size(); i < size; ++i) {
			final GObject obj = objects.get(i);
			if (obj.visible) {
				obj.render(gl, view);
			}
		}
		// Turns lighting back on after the loop, whatever its state was before render.
		gl.glEnable(GL.GL_LIGHTING);
	}

	public void setBoundingVolume(WOBB boundingVolume) {
		this.boundingVolume = new WOBB(boundingVolume);
		for (int i = 0, size = this.objects.size(); i < size; ++i) {
			objects.get(i).setBoundingVolume(boundingVolume);
		}
	}

	public GLUT getGLUT() {
		if (null == glut) {
			glut = new GLUT();
		}
		return glut;
	}
}
