package com.belmeza.appkit.picking.editor;

import com.belmeza.geometry.bounding.WOBB;
import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WRMatrix;
import com.belmeza.viewer.WView;
import com.belmeza.viewer.render.graphics.GObject;

import javax.media.opengl.GL;

/**
 * Draws an editing reference frame as three axes (X red, Y green, Z blue) of constant length on
 * screen ({@link EditorSettings#arrowsLength} pixels), drawn over the scene. Highlighted axes
 * are drawn thick and bright, the others thin and dim. Nothing is drawn without a frame.
 */
public class ReferenceFrameGraphic extends GObject {

	private static final float[][] COLORS = { { 1f, 0f, 0f }, { 0f, 1f, 0f }, { 0f, 0f, 1f } };

	private EditingReferenceFrame frame;
	private final CameraUtilities camera;
	/**
	 * This is a default settings instance of its own.
	 */
	private final EditorSettings settings = new EditorSettings();
	/**
	 * All three axes start highlighted.
	 */
	private final boolean[] highlights = { true, true, true };

	public ReferenceFrameGraphic(EditingReferenceFrame frame, CameraUtilities camera) {
		this.frame = frame;
		this.camera = camera;
	}

	public void setReference(EditingReferenceFrame frame) {
		this.frame = frame;
	}

	public void setHighlights(boolean x, boolean y, boolean z) {
		highlights[0] = x;
		highlights[1] = y;
		highlights[2] = z;
	}

	@Override
	protected void setBoundingVolume(WOBB boundingBox) {
	}

	@Override
	protected void render(GL gl, WView view) {
		if (frame == null) {
			return;
		}
		W3Vector origin = frame.getAbsTranslation();
		WRMatrix rotation = frame.getAbsRotation();
		// Recomputed every frame at the frame origin, so the arrows keep their pixel length when
		// zooming.
		double length = camera.pixelsToWorld(null, origin, settings.arrowsLength);
		W3Vector axis = new W3Vector();

		// Drawn over the scene. Depth testing and line width are restored after the loop.
		gl.glDisable(GL.GL_DEPTH_TEST);
		for (int i = 0; i < 3; i++) {
			// Column i of the rotation is the frame's i-th axis in world coordinates.
			rotation.getColumn(i, axis);
			float dim = highlights[i] ? 1f : 0.4f;
			gl.glLineWidth(highlights[i] ? 3f * settings.arrowsRadius : settings.arrowsRadius);
			gl.glColor3f(COLORS[i][0] * dim, COLORS[i][1] * dim, COLORS[i][2] * dim);
			gl.glBegin(GL.GL_LINES);
			gl.glVertex3d(origin.x, origin.y, origin.z);
			gl.glVertex3d(origin.x + axis.x * length, origin.y + axis.y * length,
					origin.z + axis.z * length);
			gl.glEnd();
		}
		gl.glLineWidth(1f);
		gl.glEnable(GL.GL_DEPTH_TEST);
	}
}
