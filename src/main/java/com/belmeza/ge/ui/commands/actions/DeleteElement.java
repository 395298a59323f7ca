/*
 * Remembers one node and the parent it had when constructed, so the node can be disposed and
 * detached from the scene and later re-added to that same parent.
 */
package com.belmeza.ge.ui.commands.actions;

import com.belmeza.core.WEnvironment;
import com.belmeza.ge.domain.NodeGroup;

import com.belmeza.ge.domain.GeometryNode;

class DeleteElement
{
	private final NodeGroup parentNode;
	final GeometryNode node;
	
	DeleteElement(GeometryNode node)
	{
		this.node = node;
		parentNode = node.getParentNode();
	}

	final void removeFromScene(WEnvironment environment)
	{
		node.dispose(environment);
		node.removeFromParent();
		// A parent that is not a GeometryNode gets no update call.
		if(parentNode instanceof GeometryNode)
			((GeometryNode)parentNode).update();
	}
	
	final void restoreToScene(WEnvironment environment)
	{
		node.add(environment);
		parentNode.addChild(node);
		node.update();
		if(parentNode instanceof GeometryNode)
			((GeometryNode)parentNode).update();
	}
}
