/*
 * Draws all registered billboard images each frame so they face the camera. It builds a matrix
 * whose x and y columns stay identity and whose position is each image center in eye space, then
 * sorts images by eye-space depth and draws them back to front with depth writes off and blending
 * on. add, remove and render share the object lock, so the list does not change during a frame.
 */
package com.belmeza.viewer.utils;

import com.belmeza.viewer.AWRenderer;
import com.belmeza.viewer.WView;
import com.belmeza.viewer.matrix.WGLVector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.media.opengl.GL;

public class WBillboardManager extends AWRenderer {

	private final List<WBillboardImage> images = new ArrayList<WBillboardImage>();
	private final float[] billboardMatrix = new float[16];

	public WBillboardManager() {
		super(210);
		// Identity start; indices 0 to 7 are never written again, which keeps each quad aligned to
		// the screen's x and y axes.
		billboardMatrix[0] = billboardMatrix[5] = billboardMatrix[10] = billboardMatrix[15] = 1.0f;
	}

	@Override
	public synchronized void render(GL gl, WView view) {
		float[] modelViewMatrix = view.getCamera().modelViewMatrix;
		billboardMatrix[8] = modelViewMatrix[8];
		billboardMatrix[9] = modelViewMatrix[9];
		billboardMatrix[10] = modelViewMatrix[10];
		billboardMatrix[12] = modelViewMatrix[12];
		billboardMatrix[13] = modelViewMatrix[13];
		billboardMatrix[14] = modelViewMatrix[14];

		// Depth writes are off so overlapping translucent quads do not hide each other through the
		// depth buffer. At the end, depth writes, lighting and culling are re-enabled and blending
		// disabled unconditionally.
		gl.glDepthMask(false);
		gl.glEnable(GL.GL_BLEND);
		gl.glDisable(GL.GL_LIGHTING);
		gl.glDisable(GL.GL_CULL_FACE);

		// sort images
		int i, c = images.size();
		// for back to front rendering compute only z value of images (only
		// rotation matrix from camera needed), no need to compute whole
		// modelviewMatrix
		for (i = 0; i < c; i++) {
			WBillboardImage image = images.get(i);
			WGLVector point = image.center;
			// Eye-space z of the center, the third row of the column-major matrix times the point,
			// also reused as the translation z below.
			image.zorder = modelViewMatrix[2] * point.x + modelViewMatrix[6] * point.y + modelViewMatrix[10] * point.z
					+ modelViewMatrix[14];
		}
		// Ascending order, and in OpenGL eye space more negative z is farther, so an image at -5
		// is drawn before one at -2. Hidden images are sorted too but skipped when drawing.
		Collections.sort(images, zorderComparator);

		for (i = 0, c = images.size(); i < c; i++) {
			WBillboardImage image = images.get(i);
			if (!image.visible) {
				continue;
			}
			WGLVector point = image.center;
			// row 1 in modelViewMatrix multiplied by point
			billboardMatrix[12] = modelViewMatrix[0] * point.x + modelViewMatrix[4] * point.y
					+ modelViewMatrix[8] * point.z + modelViewMatrix[12];
			// row 2 in modelViewMatrix multiplied by point
			billboardMatrix[13] = modelViewMatrix[1] * point.x + modelViewMatrix[5] * point.y
					+ modelViewMatrix[9] * point.z + modelViewMatrix[13];
			billboardMatrix[14] = image.zorder;
			gl.glPushMatrix();
			gl.glLoadMatrixf(billboardMatrix, 0);
			image.render(gl, view);
			gl.glPopMatrix();
		}
		gl.glDepthMask(true);
		gl.glDisable(GL.GL_BLEND);
		gl.glEnable(GL.GL_LIGHTING);
		gl.glEnable(GL.GL_CULL_FACE);
	}

	public synchronized void add(WBillboardImage billboard) {
		images.add(billboard);
	}

	public synchronized void remove(WBillboardImage billboard) {
		images.remove(billboard);
	}

	private Comparator<WBillboardImage> zorderComparator = new Comparator() {
		public int compareByZorder(WBillboardImage o1, WBillboardImage o2) {
			float z1 = o1.zorder;
			float z2 = o2.zorder;
			return z1 == z2 ? 0 : (z1 > z2 ? 1 : -1);
		}

		@Override
		public int compare(Object a, Object b) {
			return compareByZorder((WBillboardImage) a, (WBillboardImage) b);
		}
	};
}
