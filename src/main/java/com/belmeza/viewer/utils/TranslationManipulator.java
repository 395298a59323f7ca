/*
 * Groups three single-axis translation handles into one gizmo, colored red, green and blue for X,
 * Y and Z. The constructor orients each handle by rotating the Z-aligned default, and
 * setTranslationRotation redoes that under an extra rotation. The setters copy size, gap,
 * visibility and origin to every handle. A drag is pick, which remembers the hit handle, followed
 * by translate calls on it.
 */
package com.belmeza.viewer.utils;

import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WCoordinateAxis;
import com.belmeza.matrix.WRMatrix;
import com.belmeza.viewer.WViewer;

import java.awt.Color;
import java.awt.Point;

public class TranslationManipulator {

	/**
	 * Index i matches WCoordinateAxis.values()[i] in pick, so keep this X, Y, Z order.
	 */
	private final AxisTranslationManipulator[] axes = new AxisTranslationManipulator[3];
	private AxisTranslationManipulator pickedAxis;
	private boolean visible = false;
	private double size = 1.0;
	private int pixelGap = 3;

	public TranslationManipulator(WViewer viewer) {
		WRMatrix tmpRotMatrix = new WRMatrix();
		// Z axis
		axes[2] = new AxisTranslationManipulator(viewer);
		axes[2].setRotationSystem(tmpRotMatrix);
		axes[2].setColor(Color.BLUE);
		axes[2].setVisible(false);

		// Y axis
		tmpRotMatrix.setXRotation(-Math.PI / 2.0); // z -> y
		axes[1] = new AxisTranslationManipulator(viewer);
		axes[1].setRotationSystem(tmpRotMatrix);
		axes[1].setColor(Color.GREEN);
		axes[1].setVisible(false);

		// X axis
		tmpRotMatrix.setYRotation(Math.PI / 2.0); // z -> x
		axes[0] = new AxisTranslationManipulator(viewer);
		axes[0].setRotationSystem(tmpRotMatrix);
		axes[0].setColor(Color.RED);
		axes[0].setVisible(false);

		// Pushes the default gap of 3 into all three handles so they start consistent with this
		// field.
		setPixelGap(pixelGap);
	}

	public double getSize() {
		return size;
	}

	/**
	 * Each handle's frame is the given rotation combined with its local axis rotation: a fresh
	 * matrix for Z, then the X rotation for Y, then the Y rotation for X, the same local rotations
	 * the constructor uses.
	 */
	public void setTranslationRotation(WRMatrix rotation) {
		WRMatrix global = new WRMatrix();
		WRMatrix tmpMatrix = new WRMatrix();

		// Z axis
		global.multiply(rotation, tmpMatrix);
		axes[2].setRotationSystem(global);

		// Y axis
		tmpMatrix.setXRotation(-Math.PI / 2.0); // z -> y
		global.multiply(rotation, tmpMatrix);
		axes[1].setRotationSystem(global);

		// X axis
		tmpMatrix.setYRotation(Math.PI / 2.0); // z -> x
		global.multiply(rotation, tmpMatrix);
		axes[0].setRotationSystem(global);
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

	public void setTranslationOrigin(W3Vector translationOrigin) {
		axes[0].setTranslationOrigin(translationOrigin);
		axes[1].setTranslationOrigin(translationOrigin);
		axes[2].setTranslationOrigin(translationOrigin);
	}

	/**
	 * Tests X, then Y, then Z and stops at the first handle that reports a hit, so overlapping
	 * handles resolve to the lower index. A miss returns null and clears pickedAxis.
	 */
	public WCoordinateAxis pick(Point mousePos) {
		WCoordinateAxis res = null;
		pickedAxis = null;
		for (int i = 0; i < axes.length; i++) {
			if (axes[i].pick(mousePos)) {
				pickedAxis = axes[i];
				res = WCoordinateAxis.values()[i];
				break;
			}
		}
		return res;
	}

	/**
	 * Needs a previous pick that hit, since pickedAxis is null otherwise.
	 */
	public double translate(Point mousePos) {
		return pickedAxis.translate(mousePos);
	}
}
