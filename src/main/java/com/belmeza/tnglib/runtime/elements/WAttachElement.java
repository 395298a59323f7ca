/*
 * Attaches one named object to another with a joint. exec looks both objects up in the runtime
 * environment by name, detaches the child from its current parent joint and builds a new joint
 * from the stored joint data. Only the untimed exec does work, since the inherited timed exec and
 * this class's rollback are empty. Parent, child and joint data are bound properties saved to a
 * state map.
 */
package com.belmeza.tnglib.runtime.elements;

import com.belmeza.core.AWJoint;
import com.belmeza.core.AWRS;
import com.belmeza.core.WEnvironment;
import com.belmeza.core.joints.utils.IJointData;
import com.belmeza.core.joints.utils.JDescriptor;
import com.belmeza.tnglib.runtime.IWTrainingRuntime;

import java.util.Map;

public class WAttachElement extends AWElementaryInstructionAdapter {
	protected JDescriptor newJoint = new JDescriptor();
	private String child = "";
	private String parent = "";

	public static final String PROP_PARENT = "parent";
	public static final String PROP_CHILD = "child";
	public static final String PROP_JOINT_DATA = "jointData";

	public WAttachElement() {
	}

	public WTngInstructionType getType() {
		return WTngInstructionType.ATTACH;
	}

	public void exec(IWTrainingRuntime runtime) throws ElementStateException {
		WEnvironment environment = runtime.getEnvironment();
		environment.updateTransforms();

		boolean canAttach = false;
		WAttachElement element = this;

		WEnvironment env = runtime.getEnvironment();
		if (element.child != null && element.parent != null) {
			AWRS child = env.getObject(element.child);
			AWRS parent = env.getObject(element.parent);
			// Both ends are written into the descriptor even when a lookup returned null.
			element.newJoint.setChild(child);
			element.newJoint.setParent(parent);
			if (child != null) {
				AWJoint parentJoint = child.getParent();
				if (parentJoint != null) {
					// The child loses its current parent joint whenever it has one, even if the
					// new parent is not found, which leaves it unattached.
					parentJoint.destroy();
				}
				canAttach = (parent != null);
			}
		}
		if (canAttach) {
			try {
				// Failures while creating the joint are printed and swallowed, so exec does not
				// throw for them.
				newJoint.create();
			} catch (Exception e) {
				System.out.println("Attach exec error: " + e.getMessage());
			}
		}

	}

	public void rollback(IWTrainingRuntime runtime) throws ElementStateException {
	}

	public void setParent(String parent) {
		String oldParent = this.parent;
		this.parent = parent;
		pcs.firePropertyChange(PROP_PARENT, oldParent, this.parent);
	}

	public void setChild(String child) {
		String oldChild = this.child;
		this.child = child;
		pcs.firePropertyChange(PROP_CHILD, oldChild, this.child);
	}

	public String getParent() {
		return parent;
	}

	public String getChild() {
		return child;
	}

	public void setJointData(IJointData joint) {
		IJointData oldData = newJoint.data;
		newJoint.data = joint;
		pcs.firePropertyChange(PROP_JOINT_DATA, oldData, newJoint.data);
	}

	public IJointData getJointData() {
		return newJoint.data;
	}

	public void visit(ElementsVisitor visitor) {
		visitor.attach(this);
	}

	public AWInstruction clone() {
		WAttachElement ae = new WAttachElement();
		ae.setParent(parent);
		ae.setChild(child);
		// The copy refers to the same joint data object rather than a copy of it.
		ae.setJointData(newJoint.data);

		return ae;
	}

	/* Save/Restore State */
	// -----------------------------------------------------------------------------

	public void storeState(Map<String, Object> states) {
		states.put(PROP_PARENT, parent);
		states.put(PROP_CHILD, child);
		states.put(PROP_JOINT_DATA, newJoint.data);
	}

	public void restoreState(Map<String, Object> states) {
		setParent((String) states.get(PROP_PARENT));
		setChild((String) states.get(PROP_CHILD));
		// Joint data is restored directly, so no joint-data event fires, unlike setJointData.
		newJoint.data = (IJointData) states.get(PROP_JOINT_DATA);
	}

	public void dispose() {
		super.dispose();
		newJoint.dispose();
	}
}
