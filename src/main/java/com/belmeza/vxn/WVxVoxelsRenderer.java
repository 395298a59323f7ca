/*
 * Draws one piece in the viewer's normal display list. It keeps a material built from the piece's
 * appearance merged with the body's overlay appearance, and a GL matrix taken from the body's
 * absolute transform. Both are updated by the listeners it registers on the body. render runs
 * under the lock passed to createRenderer and rebuilds dirty faces before drawing. detach
 * schedules removal from the display list as a GL task of the viewer.
 */
package com.belmeza.vxn;

import com.belmeza.core.AWRS;
import com.belmeza.core.IWRSListener;
import com.belmeza.core.elements.IWAppearanceListener;
import com.belmeza.core.elements.WGeometricalBody;
import com.belmeza.core.elements.WOverlayAppearance;
import com.belmeza.geometry.bounding.WOBB;
import com.belmeza.geometry.visual.WAppearance;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.viewer.AWRenderer;
import com.belmeza.viewer.IWGLTask;
import com.belmeza.viewer.WView;
import com.belmeza.viewer.WViewer;
import com.belmeza.viewer.matrix.WGLMatrix;
import com.belmeza.viewer.render.material.WGLMaterial;

import javax.media.opengl.GL;

/**
 * Renders a single VXN Piece.
 *
 */
public final class WVxVoxelsRenderer extends AWRenderer implements
		IWRSListener, IWAppearanceListener {

	private WViewer viewer;
	private final Object lock; // views rendering lock.
	private final WGLMaterial material = new WGLMaterial();
	private WVxPiece piece;
	private WAppearance appearance;
	private final WGLMatrix glMatrix = new WGLMatrix();
	private final WHMatrix hMatrix = new WHMatrix();
	private final WOBB bounds;

	WVxVoxelsRenderer(Object lock, WViewer viewer, WVxPiece piece, WAppearance appearance, WOBB bounds) {
		super(150);
		this.viewer = viewer;
		this.piece = piece;
		this.lock = lock;
		this.appearance = appearance.clone();
		this.bounds = bounds;

		// Setup the piece body's RS monitor and appearance listener.
		WGeometricalBody pieceBody = piece.getBody();
		// Material and matrix are set before the listeners register and before the renderer joins
		// the display list, so the first render has valid state.
		overlayAppearanceChanged(pieceBody);
		pieceBody.addAppearanceListener(this);
		AWRS rs = pieceBody.getRefSys();
		absoluteTransformChanged(rs);
		rs.addRSListener(this);
		viewer.getDisplayLists().normal.addRenderer(this);
	}

	WViewer getViewer() {
		return viewer;
	}

	/**
	 * viewer is nulled before scheduling, so a second detach schedules no further removal; the old
	 * viewer is held in a final local for the task.
	 */
	synchronized void detach() {
		if (piece != null) {
			piece.getBody().getRefSys().removeRSListener(this);
		}
		if (viewer != null) {
			final WViewer previousViewer = viewer;
			viewer = null;
			previousViewer.getView().executeLater(new IWGLTask() {
				public void execute(GL gl) {
					previousViewer.getDisplayLists().normal.removeRenderer(WVxVoxelsRenderer.this);
				}
			});
		}
	}

	@Override
	public void render(GL gl, WView view) {
		synchronized (lock) {
			if (piece == null) {
				return;
			}

			// Update model (faces' shape) only if needed.
			if (piece.isDirty()) {
				// Faces are rebuilt inside the lock, which clears the piece's dirty flag before it
				// is drawn.
				piece.updateFaces();
			}

			// Setup polygon rendering attributes.
			gl.glEnable(GL.GL_LIGHTING);
			gl.glDisable(GL.GL_BLEND);
			gl.glEnable(GL.GL_DEPTH_TEST);
			material.renderMaterial(gl, GL.GL_FRONT);


			gl.glPushMatrix();
			// The body's absolute transform is applied around the piece's own draw call and undone
			// by glPopMatrix.
			gl.glMultMatrixf(glMatrix.values, 0);
			piece.render(gl, view);
			gl.glPopMatrix();
		}
	}

	public void absoluteTransformChanged(AWRS rs) {
		rs.getAbsoluteTransform(hMatrix);
		glMatrix.set(hMatrix);
	}

	public void referenceSystemRemoved(AWRS rs) {
	}

	public void overlayAppearanceChanged(WGeometricalBody body) {
		WOverlayAppearance overlayAppearance = body.getOverlayAppearance();
		if (overlayAppearance != null) {
			material.merge(appearance, overlayAppearance);
		} else {
			material.setAppearance(appearance);
		}
	}

	public void visualScaleChanged(WGeometricalBody body) {
	}

	public void overlayTransparencyChanged(WGeometricalBody body) {
	}

	public void shadingModeChanged(WGeometricalBody body) {
	}
}
