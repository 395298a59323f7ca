/*
 * Remembers a joint's parent and child frames and a type-specific IJointData snapshot taken by
 * store, and rebuilds the joint from them with create. The frames are held through weak
 * references, so the descriptor does not keep them from being garbage collected. Once either frame
 * is gone, create returns null. Static helpers compute the relative matrix, pick the snapshot
 * class for each joint type, and fetch a joint's single variable.
 */
package com.belmeza.core.joints.utils;

import com.belmeza.core.AWJoint;
import com.belmeza.core.AWJointVariable;
import com.belmeza.core.AWRS;
import com.belmeza.core.WJointType;
import com.belmeza.core.joints.WHelicalJoint;
import com.belmeza.core.joints.WJoint;
import com.belmeza.core.joints.WRotationalJoint;
import com.belmeza.core.joints.WTranslationalJoint;
import com.belmeza.matrix.WHMatrix;

import java.lang.ref.WeakReference;

public class JDescriptor {

	private WeakReference<AWRS> parentRef;
	private WeakReference<AWRS> childRef;
	public IJointData data;

	public AWRS getChild() {
		return (this.childRef != null) ? this.childRef.get() : null;
	}

	public void setChild(AWRS child) {
		// For the same frame, the existing reference object is kept.
		if (getChild() == child)
			return;

		this.childRef = (child != null) ? new WeakReference<AWRS>(child) : null;
	}

	public AWRS getParent() {
		return (this.parentRef != null) ? this.parentRef.get() : null;
	}

	public void setParent(AWRS parent) {
		if (getParent() == parent)
			return;

		this.parentRef = (parent != null) ? new WeakReference<AWRS>(parent) : null;
	}

	public void store(AWJoint j) {
		setParent(j.getParent());
		setChild(j.getChild());

		// A new snapshot object is chosen on every store, so a joint whose type changed gets the
		// matching snapshot class.
		this.data = getJointData(j.getJointType());
		if (this.data != null)
			this.data.save(j);
	}

	public void dispose() {
		if (this.data != null) {
			this.data.dispose();
			this.data = null;
		}
	}

	public AWJoint create() {
		AWRS parent = (this.parentRef != null) ? this.parentRef.get() : null;
		AWRS child = (this.childRef != null) ? this.childRef.get() : null;

		if ((parent == null) || (child == null))
			return null;

		// Without a stored snapshot, it falls back to a plain joint at the frames' current
		// relative pose.
		if (this.data != null)
			return this.data.create(parent, child);

		return new WJoint(parent, child, calcMatrix(parent, child, null));
	}

	public static WHMatrix calcMatrix(AWRS parent, AWRS child, WHMatrix matrix) {
		// A null target gets a fresh matrix; otherwise the caller's matrix is overwritten and
		// returned.
		if (matrix == null)
			matrix = new WHMatrix();

		WHMatrix m = new WHMatrix();

		parent.getAbsoluteTransform(m);
		// matrix now holds the inverted parent transform. m is then reused as scratch for the
		// child transform, which is post-multiplied onto it.
		m.getInverse(matrix);

		child.getAbsoluteTransform(m);

		matrix.postMultiply(m);
		
		return matrix;
	}

	public static IJointData getJointData(WJointType type) {

		if (type == null)
			return null;

		switch (type) {
		case ROTATIONAL:
			return new RJointData();

		case TRANSLATIONAL:
			return new TJointData();

		case HELICAL:
			return new HJointData();

		// Any other non-null type is stored as a plain transform.
		default:
			return new DefaultJointData();
		}
	}

	public static AWJointVariable getJointVariable(AWJoint j) {
		if (j == null)
			return null;

		switch (j.getJointType()) {
		case HELICAL:
			WHelicalJoint hj = (WHelicalJoint) j;
			return hj.getRotation();
		case ROTATIONAL:
			WRotationalJoint rj = (WRotationalJoint) j;
			return rj.getRotation();
		case TRANSLATIONAL:
			WTranslationalJoint tj = (WTranslationalJoint) j;
			return tj.getTranslation();
		// Types without a single joint variable yield null.
		default:
			break;
		}
		return null;
	}
}
