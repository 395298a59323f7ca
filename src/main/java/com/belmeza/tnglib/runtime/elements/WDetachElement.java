/*
 * Breaks an object loose from whatever holds it. exec finds the object by objectId in the runtime
 * environment and destroys the object's parent joint.
 */
package com.belmeza.tnglib.runtime.elements;

import com.belmeza.core.AWJoint;
import com.belmeza.core.AWRS;
import com.belmeza.core.WEnvironment;
import com.belmeza.tnglib.runtime.IWTrainingRuntime;

import java.util.Map;

public class WDetachElement extends AWElementaryInstructionAdapter {
	private String objectId = ""; //$NON-NLS-1$

	public static final String PROP_OBJECT_ID = "objectId"; //$NON-NLS-1$
	
	public WDetachElement() {
	}

	@Override public WTngInstructionType getType() {
		return WTngInstructionType.DETACH;
	}

	@Override public void exec(IWTrainingRuntime runtime)
			throws ElementStateException {

		WEnvironment env = runtime.getEnvironment();

		// A null or empty id, an unknown object, or an object with no parent joint all end exec
		// without any change.
		if ((objectId != null) && !objectId.isEmpty()) {
			AWRS object = env.getObject(objectId);

			if (object == null) {
				return;
			}

			// destroy the joint that holds the object
			AWJoint joint = object.getParent();
			if (joint == null) {
				return;
			}

			joint.destroy();
		}
	}

	/**
	 * @return the objectId
	 */
	public String getObjectId() {
		return objectId;
	}

	/**
	 * @param objectId
	 *            the objectId to set
	 */
	public void setObjectId(String objectId) {
		String old = this.objectId;
		this.objectId = objectId;
		pcs.firePropertyChange(PROP_OBJECT_ID, old, objectId);
	}

	/**
	 * The body is empty, so a joint destroyed by exec is not rebuilt and stepping back leaves the
	 * object detached.
	 */
	@Override public void rollback(IWTrainingRuntime runtime)
			throws ElementStateException {
	}

	@Override public void visit(ElementsVisitor visitor) {
		visitor.detach(this);
	}

	/**
	 * Only the id is copied; clone, storeState and restoreState all carry this single property.
	 */
	@Override public AWInstruction clone() {
		WDetachElement el = new WDetachElement();
		el.setObjectId(objectId);
		return el;
	}

	@Override public void storeState(Map<String, Object> state) {
		state.put(PROP_OBJECT_ID, objectId);
	}

	@Override public void restoreState(Map<String, Object> state) {
		setObjectId((String) state.get(PROP_OBJECT_ID));
	}
}
