/*
 * Groups two orange arrows under one node to show the two axes of the selected plane. updateArrows
 * sets their versors from the plane code. On the first call it joints each arrow to the node, and
 * later calls only update those joint transforms. Visibility, location, size and highlight calls
 * go to both arrows, or to the one chosen by reverse.
 */
package com.belmeza.ge.domain.tools.support;

import com.belmeza.geometry.visual.WAppearance;
import com.belmeza.geometry.bounding.WOBB;
import com.belmeza.core.joints.WJoint;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.core.AWRS;
import com.belmeza.matrix.W3Vector;


import java.awt.Color;

public class VisualPlaneDirections extends VisualObject {
	private final VisualArrow[] arrows = new VisualArrow[2];
	private final AWRS node = new AWRS();
	private WJoint firstArrowJoint, secondArrowJoint;
	/**
	 * Tracked apart from the arrows' bodies. It starts false, matching the hidden arrows, and
	 * setVisible changes the arrows only when the value differs.
	 */
	private boolean visible;

	public VisualPlaneDirections() {
		arrows[0] = new VisualArrow(new W3Vector(), new W3Vector(1, 0, 0),
				new WAppearance(Color.ORANGE));
		arrows[1] = new VisualArrow(new W3Vector(), new W3Vector(0, 1, 0),
				new WAppearance(Color.ORANGE));
		arrows[0].setVisible(false);
		arrows[1].setVisible(false);
		arrows[0].getRS().setId("arrow_0");
		arrows[1].getRS().setId("arrow_1");
		// Builds both joints at once for the XY layout.
		updateArrows(DragSupport.XY_PLANE);
	}

	@Override
	public AWRS getRS() {
		return node;
	}

	@Override
	protected void setBoundingVolume(WOBB boundingVolume) {
		arrows[0].setBoundingVolume(boundingVolume);
		arrows[1].setBoundingVolume(boundingVolume);
	}

	public void setVisible(boolean value) {
		if (visible != value) {
			visible = value;
			arrows[0].setVisible(visible);
			arrows[1].setVisible(visible);
		}
	}

	/**
	 * reverse picks arrows[1]; otherwise arrows[0] is used.
	 */
	public void setOverlayTransparency(float value, boolean reverse) {
		if (reverse)
			arrows[1].setOverlayTransparency(value);
		else
			arrows[0].setOverlayTransparency(value);
	}

	public void setOverlayTransparency(float value) {
		arrows[0].setOverlayTransparency(value);
		arrows[1].setOverlayTransparency(value);
	}

	public boolean isVisible() {
		return (visible);
	}

	/**
	 * The new location reaches the joints at the next updateArrows, which builds their matrices
	 * from it.
	 */
	public void setLocation(W3Vector location) {
		arrows[0].setLocation(location);
		arrows[1].setLocation(location);
	}

	public void updateArrows(int plane) {
		switch (plane) {
		case DragSupport.XY_PLANE:
			arrows[0].setVersor(new W3Vector(1, 0, 0));
			arrows[1].setVersor(new W3Vector(0, 1, 0));
			break;
		case DragSupport.XZ_PLANE:
			arrows[0].setVersor(new W3Vector(1, 0, 0));
			arrows[1].setVersor(new W3Vector(0, 0, 1));
			break;
		case DragSupport.YZ_PLANE:
			arrows[0].setVersor(new W3Vector(0, 1, 0));
			arrows[1].setVersor(new W3Vector(0, 0, 1));
			break;
		default:
			// An unknown plane code keeps the current versors but still refreshes the joints.
			break;
		}
		if (firstArrowJoint != null) {
			firstArrowJoint.setTransform(arrows[0].getMatrix());
		} else {
			firstArrowJoint = new WJoint(node, arrows[0].getRS(),
					arrows[0].getMatrix());
		}
		if (secondArrowJoint != null) {
			secondArrowJoint.setTransform(arrows[1].getMatrix());
		} else {
			secondArrowJoint = new WJoint(node, arrows[1].getRS(),
					arrows[1].getMatrix());
		}
		// Finally, the node itself is re-jointed to its current parent with an identity matrix.
		EnvironmentUtils.createJoint(node, new WHMatrix());
	}
}
