/*
 * Drives the visual feedback of a drag: a frame placed at a base matrix and a pair of direction
 * arrows. setInitialMatrix places and shows the frame. startMotion dims the frame and attaches the
 * arrows under it at the grab point. Each stepMotion shifts the base translation by the new part
 * of the drag's cumulative translation and moves the frame, and endMotion restores the frame and
 * hides the arrows.
 */
package com.belmeza.ge.domain.tools.support;

import com.belmeza.matrix.WHMatrix;
import com.belmeza.matrix.W3Vector;

import com.belmeza.ge.ui.ApplicationContext;

public class MovingPlanes {
	private final VisualPlaneFrame frame = new VisualPlaneFrame();
	private final VisualPlaneDirections directions = new VisualPlaneDirections();
	private final WHMatrix baseMatrix = new WHMatrix();
	/**
	 * Cumulative drag translation already added into baseMatrix during the current motion.
	 */
	private final W3Vector lastPoint = new W3Vector();
	/**
	 * Set by startMotion and cleared by the first updatePosition, so the arrows are configured and
	 * jointed once per motion.
	 */
	private boolean moving = false;

	public MovingPlanes(ApplicationContext applicationContext) {
		frame.setVisible(false);
		directions.setVisible(false);
	}

	public void setUseData(Object userData) {
		frame.setUserData(userData);
	}

	public void activate(VisualManager visualManager) {
		visualManager.add(frame);
		visualManager.add(directions);
	}

	public void deactivate() {
		frame.setVisible(false);
		directions.setVisible(false);
	}

	/**
	 * A null matrix hides both the frame and the arrows.
	 */
	public void setInitialMatrix(WHMatrix matrix) {
		if (matrix != null) {
			baseMatrix.setValues(matrix);
			frame.getRS().move(matrix, true);
			frame.setOverlayTransparency(-1f);
			frame.setVisible(true);
			directions.setVisible(false);
		} else {
			frame.setVisible(false);
			directions.setVisible(false);
		}
	}

	public void startMotion(W3Vector initialPoint, boolean reverse,
			int selectedPlane) {
		frame.setOverlayTransparency(0.7f);
		moving = true;
		lastPoint.setToZeros();
		updatePosition(initialPoint, reverse, selectedPlane);
	}

	/**
	 * translation is cumulative. If translation.x goes from 3 to 5, the two steps add 3 and then 2
	 * to m03.
	 */
	public void stepMotion(W3Vector initialPoint, W3Vector translation,
			boolean reverse, int selectedPlane, int directionId) {
		updatePosition(initialPoint, reverse, selectedPlane);
		switch (directionId) {
		case DragSupport.X_DIR:
			baseMatrix.m03 += translation.x - lastPoint.x;
		case DragSupport.Y_DIR:
			baseMatrix.m13 += translation.y - lastPoint.y;
		case DragSupport.Z_DIR:
			baseMatrix.m23 += translation.z - lastPoint.z;
			break;
		}
		lastPoint.setValues(translation);
		frame.getRS().move(baseMatrix, true);
	}

	public void endMotion() {
		frame.setOverlayTransparency(-1f);
		directions.setVisible(false);
	}

	private void updatePosition(W3Vector initialPoint, boolean reverse,
			int selectedPlane) {
		W3Vector location;
		(location = new W3Vector(baseMatrix.m03, baseMatrix.m13, baseMatrix.m23))
				.negate();
		location.sum(initialPoint);
		directions.setLocation(location);
		if (moving) {
			directions.updateArrows(selectedPlane);
			directions.setVisible(true);
			EnvironmentUtils.createJoint(frame.getRS(), directions.getRS(), new WHMatrix());
			moving = false;
		}
		selectArrow(reverse);
	}

	public void selectArrow(boolean reverse) {
		if (directions.isVisible()) {
			directions.setOverlayTransparency(-1f);
			directions.setOverlayTransparency(0.7f, reverse);
		}
	}
}
