package com.belmeza.appkit.picking.editor;

import com.belmeza.matrix.W3Vector;

/**
 * What a handle stands for: a face of the edited box (axis of its normal and the side, +1 or -1)
 * or a rotation handle (the axis rotated about). Axes are those of the handle frame, whose
 * origin is the box center. The point is where the handle was last hit, in that frame.
 */
final class HandleHit {

	private final HitType type;
	final ReferencePlane.Normal axis;
	/**
	 * Either +1 or -1. HandlePicker builds rotation handles with +1.
	 */
	final int sign;
	/**
	 * Overwritten by every pick, so it must be read or transformed before the next pick.
	 */
	final W3Vector point = new W3Vector();

	HandleHit(HitType type, ReferencePlane.Normal axis, int sign) {
		this.type = type;
		this.axis = axis;
		this.sign = sign;
	}

	HitType getType() {
		return type;
	}

	/**
	 * @return the unit vector of the axis times the sign, in the handle frame
	 */
	W3Vector getDirection(W3Vector result) {
		// A new vector is made when result is null.
		if (result == null) {
			result = new W3Vector();
		}
		result.setValues(axis.vector());
		result.multiply(sign);
		return result;
	}
}
