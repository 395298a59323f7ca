/*
 * Tree node for an instruction that contains other instructions. Its children are built from the
 * container's element list, with one node per instruction made by NodeBuilder, and the children's
 * Index is placed in the lookup so the children can be reordered. An "elements" property change
 * refreshes the children, and clear() empties them before releasing the container and the
 * inherited state. The node name gets the container's name appended in parentheses when one is
 * set.
 */
package com.belmeza.te.nodes;

import com.belmeza.appkit.utils.AKLookup;
import com.belmeza.te.AnimationDocument;
import com.belmeza.tnglib.runtime.elements.AWInstruction;
import com.belmeza.tnglib.runtime.elements.IElementContainer;

import java.beans.PropertyChangeEvent;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.openide.nodes.Index;
import org.openide.nodes.Node;

public class InstructionContainerNode
	extends InstructionNode
{
	// Child nodes
	public static class Children
		extends Index.KeysChildren<AWInstruction>
	{
		// Members
		private AnimationDocument document;

		// Constructors
		protected Children(
			AnimationDocument anim,
			IElementContainer container)
		{
			this(anim, container.getList());
		}

		private Children(
			AnimationDocument anim,
			List<AWInstruction> list)
		{
			// The keys are the container's own list, so update() picks up whatever the container
			// holds at that moment.
			super(list);
			document = anim;
		}

		// Operations
		final void clearKeys()
		{
			// Empty keys drop every child node; clear() uses this when the node is released.
			setKeys(Collections.<AWInstruction>emptyList());
		}

		// Overrides
		protected Node[] createNodes(AWInstruction instruction)
		{
			// Create the node
			final Node visualNode =
				NodeBuilder.build(instruction, document);
			return new Node[] { visualNode };
		}
	}

	// Members
	private IElementContainer container;

	// Constructors
	public InstructionContainerNode(
		AnimationDocument anim,
		IElementContainer container)
	{
		this(anim, container, new Children(anim, container));
	}

	protected InstructionContainerNode(
		AnimationDocument anim,
		IElementContainer container,
		Children children)
	{
		// The super constructor already calls updateDisplayName while this.container is still
		// null, so only the later call below appends the container name.
		super(
			anim,
			children,
			new AKLookup(),
			container);

		this.container = container;
		lookup.add(children.getIndex());
		updateDisplayName();
	}

	// Operations
	public void destroy() throws IOException
	{
		super.destroy();
	}

	public void clear()
	{
		// Clear children
		Children children = (Children)getChildren();
		// Children are emptied before super.clear() disposes the lookup and nulls the instruction.
		children.clearKeys();

		// Clear self
		container = null;
		super.clear();
	}

	// Overridables
	@Override
	protected void propertyChanged(PropertyChangeEvent evt)
	{
		super.propertyChanged(evt);

		String pName = evt.getPropertyName();
		if ("elements".equals(pName))
		{
			// Refresh children indices
			Children children = (Children)getChildren();
			children.update();
		}
	}

	// Overrides
	protected void updateDisplayName()
	{
		// Example: a display name "Serial" with container name "Intro" gives the name "Serial
		// (Intro)"; a null container name leaves "Serial", while an empty one gives "Serial ()".
		// Only the node name is set here, and the display name then comes from NameVisitor.
		if (container != null)
		{
			String name = NodeBuilder.getDisplayName(container);
			String container_name = container.getName();
			if (container_name != null)
			{
				name += " (" + container_name + ")";
			}
			setName(name);
		}

		super.updateDisplayName();
	}
}
