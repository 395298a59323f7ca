/*
 * Stores a joint as its full current parent-to-child transform and rebuilds a plain WJoint from
 * it. If nothing was saved, the matrix is computed from the frames.
 */
package com.belmeza.core.joints.utils;

import com.belmeza.core.AWJoint;
import com.belmeza.core.AWRS;
import com.belmeza.core.joints.WJoint;
import com.belmeza.matrix.WHMatrix;

public class BJointData implements IJointData {

	public WHMatrix H;

	@Override
	public void dispose() {
	}

	@Override
	public AWJoint create(AWRS parent, AWRS child) {
		if (H == null)
			H = JDescriptor.calcMatrix(parent, child, this.H);

		return new WJoint(parent, child, H);
	}

	@Override
	public void save(AWJoint j) {
		this.H = new WHMatrix();
		j.getTransform(this.H);

	}

}
