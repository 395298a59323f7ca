package com.belmeza.core;

import com.belmeza.matrix.WHMatrix;

import java.util.List;

/**
 * The objects of AWJoint class have two principal purposes:
 * <ol>
 * <li> Create the tree-like structure; joints are resident between two tree
 * nodes,
 * <li> Provide the motion mechanism inside the sub-tree; each joint handles the
 * motion of the sub-tree driven by it.
 * </ol>
 */
public abstract class AWJoint {

	/**
	 * The parent RS of the joint.
	 */
	private AWRS parent;

	/**
	 * The child RS of the joint.
	 */
	private AWRS child;

	/**
	 * False once the joint has been destroyed.
	 */
	private boolean alive = true;

	/**
	 * The transformation matrix of the joint, giving the position of the child
	 * RS relative to the parent RS.
	 */
	protected final WHMatrix transform = new WHMatrix();

	/**
	 * If something changed the transform matrix, then this flag is set to true
	 * (updates can happen in the refreshTransform method)
	 */
	protected boolean transformChanged = false;

	private WListenerList<IWJointListener> jointListeners;

	/**
	 * Creates a joint connecting two RSs
	 * 
	 * @param parent
	 *            the parent RS
	 * @param child
	 *            the child RS
	 * @param transform
	 *            position of the 'child' RS relative to the 'parent' RS in the
	 *            normal state
	 */
	protected AWJoint(AWRS parent, AWRS child, WHMatrix transform) {
		// All three are needed before the tree is linked, so the checks come before any change to
		// parent or child.
		if (parent == null || child == null || transform == null) {
			throw new IllegalArgumentException("Cannot create joint with "
					+ "\nparent: " + parent + "\nchild: " + child
					+ "\ntransform: " + transform);
		}
		// A child RS may have only one parent joint; a second joint onto the same child is
		// rejected.
		if (child.getParent() != null) {
			throw new IllegalArgumentException("Duplicate parent on child "
					+ child);
		}
		this.parent = parent;
		this.child = child;
		// Fields are set before this check, but the tree is not yet linked, so throwing here
		// leaves both RSs unchanged.
		if (this.parent.getEnvironment() != this.child.getEnvironment()) {
			throw new IllegalArgumentException(
					"Cannot create a joint between "
							+ ((parent.getId() == null) ? parent : parent
									.getId())
							+ " and "
							+ ((child.getId() == null) ? child : child.getId())
							+ " because they don't belong to the same environment.");
		}
		// Linking on both sides makes the joint reachable from the parent and from the child.
		this.parent.addChild(this);
		this.child.setParent(this);
		// The values are copied, so later changes to the caller's matrix do not move the joint.
		this.transform.setValues(transform);

		// Set so the first refreshTransform pushes this transform down to the child subtree.
		this.transformChanged = true;
		WEnvironment environment = parent.getEnvironment();
		if (environment != null)
			environment.fireJointCreated(this);
	}

	/**
	 * Destroys the joint. If the joint is already destroyed this method does
	 * nothing.
	 */
	public void destroy() {
		// The alive check makes a second destroy call do nothing and keeps it from dereferencing
		// the now-null parent and child.
		if (alive) {
			parent.removeChild(this);
			child.detach();
			alive = false;
			parent = null;
			child = null;
			// Listeners are told after parent and child are cleared, so they see a joint that is
			// already detached.
			notifyJointRemoved();
		}
	}

	/**
	 * Gets the joint type.
	 * 
	 * @return the joint type.
	 */
	public abstract WJointType getJointType();

	/**
	 * Returns whether the joint allows free motion inside its subgraph.
	 * 
	 * @return whether the joint allows free motion inside its subgraph.
	 */
	public abstract boolean allowsFreeMotion();

	/**
	 * Gets the parent RS of the joint.
	 * 
	 * @return the parent RS of the joint, or null once the joint has been
	 *         destroyed.
	 */
	public AWRS getParent() {
		return parent;
	}

	/**
	 * Gets the child RS of the joint.
	 * 
	 * @return the child RS of the joint, or null once the joint has been
	 *         destroyed.
	 */
	public AWRS getChild() {
		return child;
	}

	/**
	 * Copies the transformation matrix into the given matrix.
	 * 
	 * @param matrix
	 *            the transformation matrix that will be modified according to
	 *            the internal transformation matrix of the joint
	 */
	public void getTransform(WHMatrix matrix) {
		// A destroyed joint leaves the target matrix untouched.
		if (alive) {
			transform.getValues(matrix);
		}
	}

	public void setTransformChanged(boolean transformChanged) {
		this.transformChanged = transformChanged;
	}

	/**
	 * Returns matrix transform of the joint. Do not modify the returned
	 * matrix; use this method only as source but not as target.
	 * 
	 * @return the internal transform matrix.
	 */
	public WHMatrix getTransform() {
		return transform;
	}

	/**
	 * Sets the transformation matrix.
	 * 
	 * @param matrix
	 *            the new transform matrix
	 */
	public void setTransform(WHMatrix matrix) {
		// After destroy, changes are ignored so that no update reaches a child that is gone.
		if (alive) {
			transform.setValues(matrix);
			transformChanged = true;
		}
	}

	/**
	 * Get the environment this joint is a part of.
	 * 
	 * @return the environment this joint is a part of.
	 */
	public WEnvironment getEnvironment() {
		// Null after destroy, because the environment is reached only through the parent.
		return (parent != null) ? parent.getEnvironment() : null;
	}

	/**
	 * Forces the child subtree update if the transform has changed, otherwise
	 * lets the child check whether an update is needed.
	 */
	void refreshTransform() {
		// The flag is cleared before the update, so if the update sets a new transform, that
		// change is not lost.
		if (transformChanged) {
			transformChanged = false;
			child.forceTransformUpdate(this);
		} else {
			// The child decides for itself whether it needs an update, for example after a change
			// higher up the tree.
			child.checkTransformUpdate();
		}
	}

	/**
	 * Updates the transformation matrices of the joint's child subtree.
	 */
	void forceChildUpdate() {
		transformChanged = false;
		child.forceTransformUpdate(this);
	}

	/**
	 * Updates transformations of all Solids in the subtree of the joint's
	 * child, regardless of whether they have already been changed by some
	 * other joints.
	 * 
	 * @see AWRS#forceTransformUpdate
	 */
	public void updateTreeTransform() {
		child.forceTransformUpdate(this);
	}

	/**
	 * Takes the current absolute transform of the child RS and the absolute
	 * transform of the parent RS and recalculates the transform matrix of the
	 * joint to represent it as a relative transformation.
	 */
	public void recalculateTransform() {
		// Computes parent^-1 * childAbsolute, which makes parent * transform equal the child's
		// current absolute pose.
		WHMatrix pinv = new WHMatrix();
		parent.absoluteTransform.getInverse(pinv);
		// Both absolute transforms must be current; this throws after destroy because parent and
		// child are null.
		transform.multiply(pinv, child.absoluteTransform);
		transformChanged = true;
	}

	public void addJointListener(IWJointListener listener) {
		// Null listeners are ignored; the listener list is created only when the first listener is
		// added.
		if (listener != null) {
			if (jointListeners == null)
				jointListeners = new WListenerList<IWJointListener>();
			jointListeners.add(listener);
		}
	}

	public void removeListener(IWJointListener listener) {
		if (listener != null && jointListeners != null)
			jointListeners.remove(listener);
	}

	void notifyJointRemoved() {
		if (jointListeners != null) {
			// The list is read once and its size fixed before the loop, so changes to the listener
			// list during the callbacks do not change this pass.
			List<IWJointListener> list = jointListeners.getListeners();
			for (int i = 0, size = list.size(); i < size; i++)
				list.get(i).jointRemoved(this);
		}
	}

	/**
	 * Returns the joint variable with the given name in case if the tested
	 * object is a kinematic joint, null in case when the given variable does
	 * not exist or when the tested joint has no kinematic meaning.
	 */
	public abstract AWJointVariable getJointVariable(String name);

	/**
	 * Returns the joint variables of this joint.
	 */
	public abstract AWJointVariable[] getJointVariables();

}
