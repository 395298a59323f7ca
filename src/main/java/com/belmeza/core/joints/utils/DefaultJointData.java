/*
 * Keeps one matrix instance: save overwrites it with the joint's transform, and create passes that
 * same instance to each new WJoint. Before any save it is a freshly constructed WHMatrix.
 */
package com.belmeza.core.joints.utils;

import com.belmeza.core.AWJoint;
import com.belmeza.core.AWRS;
import com.belmeza.core.joints.WJoint;
import com.belmeza.matrix.WHMatrix;

public class DefaultJointData implements IJointData {

	private WHMatrix matrix = new WHMatrix();

	@Override
	public void dispose() {
	}

	@Override
	public AWJoint create(AWRS parent, AWRS child) {

		return new WJoint(parent, child, matrix);
	}

	@Override
	public void save(AWJoint j) {
		j.getTransform(matrix);

	}

}
