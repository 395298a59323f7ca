/*
 * Wires DragSupport and MovingPlanes into a translation tool. It activates the handles with a
 * camera, starts a drag where a handle is picked, feeds each mouse position to both parts, and
 * returns the accumulated translation as a matrix. MovingPlanes gets this object as user data, and
 * SupportFilter accepts only bodies whose reference system carries a TranslationSupport.
 */
package com.belmeza.ge.domain.tools.support;

import com.belmeza.viewer.camera.WGLCamera;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.core.AWRS;
import com.belmeza.viewer.picking.IWPickingFilter;
import com.belmeza.core.elements.WGeometricalBody;
import com.belmeza.matrix.W3Vector;

import com.belmeza.ge.ui.ApplicationContext;

import java.awt.Point;

public class TranslationSupport {
	private final VisualManager visualManager;
	private final DragSupport dragSupport;
	private final MovingPlanes movingPlanes;

	public TranslationSupport(ApplicationContext applicationContext) {
		this.dragSupport = new DragSupport(
				applicationContext.environmentManager.getViewer(),
				new SupportFilter(this));
		this.movingPlanes = new MovingPlanes(applicationContext);
		this.movingPlanes.setUseData(this);
		this.visualManager = applicationContext.environmentManager.visualManager;
	}

	public void activate(WGLCamera camera) {
		this.dragSupport.setCamera(camera);
		this.movingPlanes.activate(visualManager);
	}

	public void deactivate() {
		movingPlanes.deactivate();
	}

	public void endDragging() {
		movingPlanes.endMotion();
	}

	/**
	 * The result is a pure translation: an identity rotation plus the summed drag offset.
	 */
	public void getTranslation(WHMatrix matrix) {
		matrix.setToIdentity();
		matrix.setTranslation(dragSupport.getTranslation());
	}

	public void setInitialMatrix(WHMatrix matrix) {
		movingPlanes.setInitialMatrix(matrix);
	}

	/**
	 * Returns DragSupport's live start point, or null when the click picked no handle.
	 */
	public W3Vector startDragging(Point location, boolean reverse) {
		if (dragSupport.startDragging(location)) {
			W3Vector initialPoint = dragSupport.getStartPoint();
			movingPlanes.startMotion(initialPoint, reverse,
					dragSupport.getSelectedPlane());
			return initialPoint;
		}
		return null;
	}

	public W3Vector dragToPoint(Point location, boolean reverse) {
		// reverse chooses the drag axis and, in stepMotion, the highlighted arrow.
		int directionId = dragSupport.getDirection(reverse);
		int selectedPlane = dragSupport.getSelectedPlane();
		// This is the same object that dragToPpoint updates in place, so stepMotion below sees the
		// new position.
		W3Vector initialPoint = dragSupport.getStartPoint();
		dragSupport.dragToPpoint(location, directionId);
		W3Vector translation = dragSupport.getTranslation();
		movingPlanes.stepMotion(initialPoint, translation, reverse, selectedPlane, directionId);
		return dragSupport.getStartPoint();
	}

	public void selectDirection(boolean reverse) {
		movingPlanes.selectArrow(reverse);
	}

	private static class SupportFilter implements IWPickingFilter {
		SupportFilter(TranslationSupport translationSupport) {
		}

		@Override
		public boolean isPickable(WGeometricalBody body) {
			AWRS world = body.getRefSys();
			Object data = world.getUserData();
			// The body must be pickable, and its reference system's user data must be a
			// TranslationSupport.
			return (body.isPickable() && (data instanceof TranslationSupport));
		}
	}
}
