/*
 * Helical joint snapshot. On top of the shared axis and variable data, it saves the zero transform
 * and the pitch, then rebuilds a WHelicalJoint from them.
 */
package com.belmeza.core.joints.utils;

import com.belmeza.core.AWJoint;
import com.belmeza.core.AWRS;
import com.belmeza.core.WJointType;
import com.belmeza.core.joints.WHelicalJoint;
import com.belmeza.matrix.WAxis;
import com.belmeza.matrix.WHMatrix;

public class HJointData extends AJointData {

	public double pitch;

	@Override
	protected void saveJointData(AWJoint j) {

		// Any other joint type leaves H0 and pitch untouched, so create falls back to a matrix
		// computed from the frames.
		if (j instanceof WHelicalJoint) {
			WHelicalJoint hj = (WHelicalJoint) j;
			this.H0 = new WHMatrix();
			hj.getZeroTransform(this.H0);
			this.pitch = hj.getPitch();
		}
	}

	@Override
	protected AWJoint getJoint(AWRS parent, AWRS child, WHMatrix H, WAxis axis) {

		// The saved pitch is used; before any save it is 0.
		WHelicalJoint ret = new WHelicalJoint(parent, child, H, axis, this.pitch);
		ret.getRotation().setId(this.id);
		return ret;
	}

	@Override
	public WJointType getType() {
		return WJointType.HELICAL;
	}

}
