/*
 * Caches the front-face material setup in an OpenGL display list per render context. The list is
 * replayed while the context id matches, and recompiled when the context changes or the appearance
 * is set or merged. activeListCount counts the list ids held across all instances.
 */
package com.belmeza.viewer.render.material;

import com.belmeza.core.elements.WOverlayAppearance;
import com.belmeza.geometry.visual.WAppearance;
import com.belmeza.viewer.WView;

import javax.media.opengl.GL;

public class WGLAppearanceDL extends WGLAppearance {
	public static int activeListCount = 0;
	private int listId;
	private int contextId;

	public WGLAppearanceDL(final WGLAppearanceData data, final float minOpacity) {
		super(data, minOpacity);
		listId = 0;
		contextId = 0;
	}

	@Override
	public void setAppearance(final WAppearance appearance) {
		super.setAppearance(appearance);
		contextId = 0;
	}

	@Override
	public void merge(final WAppearance appearance,
			final WOverlayAppearance overlay) {
		super.merge(appearance, overlay);
		contextId = 0;
	}

	@Override
	public void render(final GL gl, final WView view, final int face) {
		final int rcontextId = view.getRenderContextId();
		// Trace: the first front-face render in context 3 compiles and executes the list and
		// records 3; later front renders in 3 call the list; back-face renders always set the
		// material directly.
		if (rcontextId != contextId || face != GL.GL_FRONT) {
			if (rcontextId != contextId && face == GL.GL_FRONT) {
				compileDisplayList(gl, view);
				contextId = rcontextId;
			} else {
				super.render(gl, view, face);
			}
		} else {
			gl.glCallList(listId);
		}
	}

	@Override
	public void dispose(final GL gl) {
		super.dispose(gl);
		if (listId != 0) {
			gl.glDeleteLists(listId, 1);
			listId = 0;
			contextId = 0;
			--activeListCount;
		}
	}

	private void compileDisplayList(final GL gl, final WView view) {
		if (listId == 0) {
			listId = gl.glGenLists(1);
			activeListCount++;
		}
		gl.glNewList(listId, GL.GL_COMPILE_AND_EXECUTE);
		super.render(gl, view, GL.GL_FRONT);
		gl.glEndList();
	}
}
