package com.belmeza.ge.domain.tools.support;

import com.belmeza.Attachment;
import com.belmeza.Environment;
import com.belmeza.Joint;
import com.belmeza.Matrix3;
import com.belmeza.PhysicsWorld;

public class EnvironmentUtils {
	private EnvironmentUtils() {
	}

	/**
	 * The given world is the child here; its current owner, if any, becomes the parent.
	 */
	public static void createJoint(PhysicsWorld parent, Matrix3 matrix) {
		createJoint(null, parent, matrix);
	}

	/**
	 * Any existing attachment is detached first. With no parent, the matrix becomes the node's own
	 * transform.
	 */
	public static void createJoint(PhysicsWorld parent, PhysicsWorld node,
			Matrix3 matrix) {
		Attachment attachment;
		if ((attachment = node.attachment()) != null) {
			if (parent == null)
				parent = attachment.owner;
			attachment.detach();
		}
		if (parent != null) {
			addObjectTree(parent.environment(), node);
			new Joint(parent, node, matrix);
		} else {
			node.setTransform(matrix, true);
		}
	}

	public static void addObjectTree(Environment environment, PhysicsWorld node) {
		environment.add(node.objectTree());
	}
}
