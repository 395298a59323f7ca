package com.belmeza.ge.domain.tools.support;

import com.belmeza.Camera;
import com.belmeza.Matrix3;
import com.belmeza.PhysicsWorld;
import com.belmeza.PickFilter;
import com.belmeza.RigidBody;
import com.belmeza.Vector3;
import com.belmeza.ge.ui.ApplicationContext;

import java.awt.Point;

/**
 * Ties picking (DragSupport) to the on-screen frame and arrows (MovingPlanes) for translating an
 * object.
 */
public class TranslationSupport {
	private final VisualManager visualManager;
	private final DragSupport dragSupport;
	private final MovingPlanes movingPlanes;

	public TranslationSupport(ApplicationContext applicationContext) {
		this.dragSupport = new DragSupport(
				applicationContext.environmentManager.getViewer(),
				new SupportFilter(this));
		this.movingPlanes = new MovingPlanes(applicationContext);
		// SupportFilter accepts only bodies whose world carries a TranslationSupport, so the frame
		// must hold this as user data to be pickable.
		this.movingPlanes.setUseData(this);
		this.visualManager = applicationContext.environmentManager.visualManager;
	}

	public void activate(Camera camera) {
		this.dragSupport.setCamera(camera);
		this.movingPlanes.activate(visualManager);
	}

	public void deactivate() {
		movingPlanes.deactivate();
	}

	public void endDragging() {
		movingPlanes.endMotion();
	}

	public void getTranslation(Matrix3 matrix) {
		matrix.set(dragSupport.getTranslation());
	}

	public void setInitialMatrix(Matrix3 matrix) {
		movingPlanes.setInitialMatrix(matrix);
	}

	/**
	 * Returns null when the pick misses the support geometry.
	 */
	public Vector3 startDragging(Point location, boolean reverse) {
		if (dragSupport.startDragging(location)) {
			Vector3 initialPoint = dragSupport.getStartPoint();
			movingPlanes.startMotion(initialPoint, reverse,
					dragSupport.getSelectedPlane());
			return initialPoint;
		}
		return null;
	}

	public Vector3 dragToPoint(Point location, boolean reverse) {
		int directionId = dragSupport.getDirection(reverse);
		int selectedPlane = dragSupport.getSelectedPlane();
		// This is the same vector DragSupport mutates in dragToPpoint, so stepMotion sees the
		// updated point. The returned vector is shared too.
		Vector3 initialPoint = dragSupport.getStartPoint();
		dragSupport.dragToPpoint(location, directionId);
		Vector3 translation = dragSupport.getTranslation();
		movingPlanes.stepMotion(initialPoint, translation, reverse, selectedPlane, directionId);
		return dragSupport.getStartPoint();
	}

	public void selectDirection(boolean reverse) {
		movingPlanes.selectArrow(reverse);
	}

	/**
	 * Checks only the type of the user data, not which TranslationSupport owns it.
	 */
	private static class SupportFilter implements PickFilter {
		SupportFilter(TranslationSupport translationSupport) {
		}

		@Override
		public boolean isPickable(RigidBody body) {
			PhysicsWorld world = body.world;
			Object data = world.userData();
			return (body.canPick() && (data instanceof TranslationSupport));
		}
	}
}
