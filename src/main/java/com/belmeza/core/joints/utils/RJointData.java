/*
 * Rotational joint snapshot. It saves the zero transform alongside the shared axis and variable
 * data, and rebuilds a WRotationalJoint whose rotation variable is named with the saved id.
 */
package com.belmeza.core.joints.utils;

import com.belmeza.core.AWJoint;
import com.belmeza.core.AWRS;
import com.belmeza.core.WJointType;
import com.belmeza.core.joints.WRotationalJoint;
import com.belmeza.matrix.WAxis;
import com.belmeza.matrix.WHMatrix;

public class RJointData extends AJointData {

	@Override
	protected void saveJointData(AWJoint j) {
		// Other joint types leave H0 as it was, so create computes it from the frames if it was
		// never set.
		if (j instanceof WRotationalJoint) {
			WRotationalJoint rj = (WRotationalJoint) j;
			this.H0 = new WHMatrix();
			rj.getZeroTransform(this.H0);
		}
	}

	@Override
	protected AWJoint getJoint(AWRS parent, AWRS child, WHMatrix H, WAxis axis) {
		WRotationalJoint ret = new WRotationalJoint(parent, child, H, axis);
		ret.getRotation().setId(this.id);
		return ret;
	}

	@Override
	public WJointType getType() {
		return WJointType.ROTATIONAL;
	}

}
