/*
 * Re-attaches a reference system in the scene graph. createJoint destroys any joint linking the
 * node to a parent, then joints the node to the given parent or the former one. Before jointing,
 * it adds the node's tree to that parent's environment.
 */
package com.belmeza.ge.domain.tools.support;

import com.belmeza.core.AWJoint;
import com.belmeza.core.WEnvironment;
import com.belmeza.core.joints.WJoint;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.core.AWRS;


public class EnvironmentUtils {
	private EnvironmentUtils() {
	}

	/**
	 * The single argument is used as the node, so it is re-jointed to its current parent with the
	 * new matrix.
	 */
	public static void createJoint(AWRS parent, WHMatrix matrix) {
		createJoint(null, parent, matrix);
	}

	public static void createJoint(AWRS parent, AWRS node,
			WHMatrix matrix) {
		AWJoint attachment;
		if ((attachment = node.getParent()) != null) {
			if (parent == null)
				parent = attachment.getParent();
			attachment.destroy();
		}
		if (parent != null) {
			addObjectTree(parent.getEnvironment(), node);
			new WJoint(parent, node, matrix);
		} else {
			node.move(matrix, true);
		}
	}

	public static void addObjectTree(WEnvironment environment, AWRS node) {
		environment.addObjects(node.getTree());
	}
}
