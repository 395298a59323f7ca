/*
 * Records one node's original parent and transform, so the node can be moved into a group and
 * later back to that parent with the saved transform.
 */
package com.belmeza.ge.ui.commands.actions;

import com.belmeza.ge.domain.NodeGroup;
import com.belmeza.geometry.visual.ifs.VTransform;

import com.belmeza.ge.domain.GeometryNode;

class GroupElement
{
	private final NodeGroup parentNode;
	final GeometryNode node;
	private final VTransform originalTransform = new VTransform();
	private VTransform newTransform;

	GroupElement(GeometryNode node)
	{
		this.node = node;
		parentNode = node.getParentNode();
		originalTransform.set(node.getTransform());
	}

	final void moveToGroup(GeometryNode group, NodeGroup[] parentPath)
	{
		// The first move computes the new transform and caches it; each later redo reapplies the
		// cached one, set before the node is reparented.
		if(newTransform == null)
			newTransform = VTransformUpdater.update(node, parentPath);
		else
			node.setTransform(newTransform);
		parentNode.removeChild(node);
		group.addChild(node);
	}

	final void moveBackFromGroup(GeometryNode group)
	{
		node.setTransform(originalTransform);
		group.removeChild(node);
		parentNode.addChild(node);
	}
}
