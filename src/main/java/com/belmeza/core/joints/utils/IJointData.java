/*
 * Contract for saving a joint's state and recreating it between two frames.
 */
package com.belmeza.core.joints.utils;

import com.belmeza.core.AWJoint;
import com.belmeza.core.AWRS;

public interface IJointData {

	AWJoint create(AWRS parent, AWRS child);

	void save(AWJoint j);

	void dispose();
}
