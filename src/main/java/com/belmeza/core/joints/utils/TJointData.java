/*
 * Translational joint snapshot. It saves the zero transform with the shared axis and variable
 * data, then rebuilds a WTranslationalJoint whose translation variable gets the saved id.
 */
package com.belmeza.core.joints.utils;

import com.belmeza.core.AWJoint;
import com.belmeza.core.AWRS;
import com.belmeza.core.WJointType;
import com.belmeza.core.joints.WTranslationalJoint;
import com.belmeza.matrix.WAxis;
import com.belmeza.matrix.WHMatrix;

public class TJointData extends AJointData {

	@Override
	protected void saveJointData(AWJoint j) {

		// Only a translational joint supplies a zero transform here. For any other type, H0 keeps
		// its previous value and may be computed later from the frames.
		if (j instanceof WTranslationalJoint) {
			WTranslationalJoint tj = (WTranslationalJoint) j;
			this.H0 = new WHMatrix();
			tj.getZeroTransform(this.H0);
		}
	}

	@Override
	protected AWJoint getJoint(AWRS parent, AWRS child, WHMatrix H, WAxis axis) {
		WTranslationalJoint ret = new WTranslationalJoint(parent, child, H, axis);
		ret.getTranslation().setId(this.id);
		return ret;
	}

	@Override
	public WJointType getType() {
		return WJointType.TRANSLATIONAL;
	}

}
