/*
 * Combines three single-axis rotation handles into one gizmo, colored red, green and blue for X, Y
 * and Z, with each setter copying its value to all three. pick selects one handle and builds a
 * twist about that handle's axis through its center. rotate then turns mouse positions into an
 * angle on that handle, and getMatrix turns an angle into the motion for that twist.
 */
package com.belmeza.viewer.utils;

import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WAxis;
import com.belmeza.matrix.WCoordinateAxis;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.matrix.WRMatrix;
import com.belmeza.matrix.WRTwist;
import com.belmeza.viewer.WViewer;

import java.awt.Color;
import java.awt.Point;

public class RotationManipulator {

	/**
	 * Index i matches WCoordinateAxis.values()[i] in pick, so keep this X, Y, Z order.
	 */
	private final AxisRotationManipulator[] axes = new AxisRotationManipulator[3];
	private AxisRotationManipulator pickedAxis;
	private boolean visible = false;
	private double size = 1.0;
	private int pixelGap = 3;

	private final WHMatrix resultMatrix = new WHMatrix();
	private WRTwist twist;

	public RotationManipulator(WViewer viewer) {
		WRMatrix tmpRotMatrix = new WRMatrix();
		// Z axis
		axes[2] = new AxisRotationManipulator(viewer);
		axes[2].setRotationSystem(tmpRotMatrix);
		axes[2].setColor(Color.BLUE);
		axes[2].setVisible(false);

		// Y axis
		tmpRotMatrix.setXRotation(-Math.PI / 2.0); // z -> y
		axes[1] = new AxisRotationManipulator(viewer);
		axes[1].setRotationSystem(tmpRotMatrix);
		axes[1].setColor(Color.GREEN);
		axes[1].setVisible(false);

		// X axis
		tmpRotMatrix.setYRotation(Math.PI / 2.0); // z -> x
		axes[0] = new AxisRotationManipulator(viewer);
		axes[0].setRotationSystem(tmpRotMatrix);
		axes[0].setColor(Color.RED);
		axes[0].setVisible(false);
	}

	public double getSize() {
		return size;
	}

	public void setSize(double size) {
		this.size = size;
		axes[0].setSize(size);
		axes[1].setSize(size);
		axes[2].setSize(size);
	}

	public double getPixelGap() {
		return pixelGap;
	}

	public void setPixelGap(int pixelGap) {
		this.pixelGap = pixelGap;
		axes[0].setPixelGap(pixelGap);
		axes[1].setPixelGap(pixelGap);
		axes[2].setPixelGap(pixelGap);
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
		axes[0].setVisible(visible);
		axes[1].setVisible(visible);
		axes[2].setVisible(visible);
	}

	public void setRotationCenter(W3Vector rotationCenter) {
		axes[0].setRotationCenter(rotationCenter);
		axes[1].setRotationCenter(rotationCenter);
		axes[2].setRotationCenter(rotationCenter);
	}

	/**
	 * Takes the handle with the smallest positive pick parameter, where zero or negative means a
	 * miss. For example X 0.8, Y -1, Z 0.3 selects Z, and on a tie the lower index wins because
	 * the test is strict. A miss clears pickedAxis and returns null but keeps the earlier twist.
	 */
	public WCoordinateAxis pick(Point mousePos) {
		WCoordinateAxis res = null;
		pickedAxis = null;
		double minParam = Double.MAX_VALUE;
		for (int i = 0; i < axes.length; i++) {
			double param = axes[i].pick(mousePos);
			if (param > 0 && param < minParam) {
				minParam = param;
				pickedAxis = axes[i];
				res = WCoordinateAxis.values()[i];
			}
		}
		if (pickedAxis != null) {
			WAxis axis = new WAxis(pickedAxis.getRotationCenter(), pickedAxis.getRotationAxis());
			twist = new WRTwist(axis);
		}
		return res;
	}

	/**
	 * Needs a previous pick that hit, since pickedAxis is null otherwise.
	 */
	public double rotate(Point mousePos) {
		return pickedAxis.rotate(mousePos);
	}

	/**
	 * Returns the same shared matrix on every call, and with no twist yet it comes back unchanged.
	 */
	public WHMatrix getMatrix(double angle) {
		if (twist != null) {
			twist.getExpMatrix(resultMatrix, angle);
		}
		return resultMatrix;
	}
}
