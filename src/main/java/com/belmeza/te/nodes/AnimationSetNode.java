/*
 * Root tree node listing the animation sequences of a document, with one AnimationNode child per
 * sequence. It listens to the animation set and rebuilds its children when the "sequences"
 * property changes. It exposes the children's Index so sequences can be reordered. It also accepts
 * palette drops that add a clone of the palette's sequence to the set.
 */
package com.belmeza.te.nodes;

import com.belmeza.te.AnimationDocument;
import com.belmeza.te.palette.TSPaletteItem;
import com.belmeza.tnglib.runtime.elements.WAnimationSequence;

import java.awt.datatransfer.Transferable;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;

import javax.swing.Action;

import org.openide.actions.DeleteAction;
import org.openide.actions.MoveDownAction;
import org.openide.actions.MoveUpAction;
import org.openide.actions.ReorderAction;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Index;
import org.openide.nodes.Node;
import org.openide.nodes.NodeTransfer;
import org.openide.util.NbBundle;
import org.openide.util.WeakListeners;
import org.openide.util.actions.SystemAction;
import org.openide.util.datatransfer.ExTransferable;
import org.openide.util.datatransfer.PasteType;
import org.openide.util.lookup.Lookups;

public class AnimationSetNode
	extends AbstractNode
	implements PropertyChangeListener
{
	// Child nodes
	static final class SequenceChildren
		extends Index.KeysChildren<WAnimationSequence>
	{
		// Members
		private AnimationDocument document;

		// Constructors
		public SequenceChildren(AnimationDocument anim)
		{
			// Index.KeysChildren keeps the set's animations list as its keys, and update()
			// re-applies that list, which is how propertyChange refreshes the children.
			super(anim.getAnimationSet().getAnimations());
			document = anim;
		}

		// Overrides
		protected final Node[] createNodes(WAnimationSequence seq)
		{
			// Create the node
			final Node visualNode =
				new AnimationNode(document, seq);
			return new Node[] { visualNode };
		}
	}

	// Members
	private AnimationDocument document;

	// Constructor with children
	public AnimationSetNode(AnimationDocument anim)
	{
		this(anim, new SequenceChildren(anim));
	}

	// Constructor
	private AnimationSetNode(
		AnimationDocument anim,
		SequenceChildren children)
	{
		// The children's Index goes into the lookup so the MoveUp, MoveDown and Reorder actions
		// can find it and reorder the sequences.
		super(
			children,
			Lookups.singleton(
				children.getIndex()));

		document = anim;
		// Wrapped in a weak listener so the animation set does not keep this node reachable.
		anim.getAnimationSet().addPropertyChangeListener(
			WeakListeners.propertyChange(this, anim));
		setDisplayName(
			NbBundle.getMessage(
				getClass(),
				"LBL_ANIMATION_SETS"));
	}

	// PropertyChangeListener overrides
	public void propertyChange(PropertyChangeEvent evt)
	{
		// Refresh children if the sequences changed
		String pName = evt.getPropertyName();
		// Only a "sequences" change triggers a refresh; other animation set properties are
		// ignored.
		if ("sequences".equals(pName))
		{
			SequenceChildren children = (SequenceChildren)getChildren();
			children.update();
		}
	}

	// DnD overrides
	public PasteType getDropType(
		final Transferable data,
		int action,
		final int index)
	{
		// A drop is accepted only when the dragged node carries a palette item that holds an
		// animation sequence. Anything else falls back to the default drop handling.
		Node node = NodeTransfer.node(data, action);
		if (node != null)
		{
			TSPaletteItem item =
				node.getLookup().lookup(TSPaletteItem.class);
			if (item != null)
			{
				final WAnimationSequence sequence =
					item.getObject(WAnimationSequence.class);
				if (sequence != null)
				{
					return new PasteType()
					{
						// Pending scene edits are rolled back first, then a clone is appended
						// rather than the palette's own sequence object, and the document is
						// marked modified. The drop index is not used.
						public final Transferable paste() throws IOException 
						{
							// Rollback scene edits
							document.rollback();

							// Insert clone
							WAnimationSequence clone =
								(WAnimationSequence)sequence.clone();
							document.getAnimationSet().addSequence(clone);

							// Mark document as modified
							document.setModified(true);
							
							return ExTransferable.EMPTY;
						}
					};
				}
			}
		}
		return super.getDropType(data, action, index);
	}

	// Overrides
	public Action[] getActions(boolean context)
	{
		// Null entries are menu separators; the reorder actions rely on the Index placed in the
		// lookup.
		return new Action[]{
			SystemAction.get(MoveUpAction.class),
			SystemAction.get(MoveDownAction.class),
			SystemAction.get(ReorderAction.class),
			null,
			SystemAction.get(DeleteAction.class),
			null,
		};
	}
}
