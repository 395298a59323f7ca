/*
 * Tree node wrapping one animation instruction and linking node operations to undoable model
 * edits. Its lookup carries the node, the document, the instruction and a property editor, and
 * property changes on the instruction refresh the display name through NameVisitor. Deletes, child
 * reorders, pastes and palette drops become edits recorded with the document's undo manager.
 * Pastes go into a container node itself at index -1, or otherwise just after this instruction in
 * its parent container. A node listener added at construction releases the node's references once
 * the node is destroyed.
 */
package com.belmeza.te.nodes;

import com.belmeza.appkit.cookies.SelectCookie;
import com.belmeza.appkit.utils.AKLookup;
import com.belmeza.appkit.utils.CompoundNodeDelete;
import com.belmeza.te.AnimationDocument;
import com.belmeza.te.actions.PlaySequenceAction;
import com.belmeza.te.palette.TSPaletteItem;
import com.belmeza.te.undo.AddInstructionEdit;
import com.belmeza.te.undo.CopyInstructionsEdit;
import com.belmeza.te.undo.MoveInstructionsEdit;
import com.belmeza.te.undo.RemoveInstructionEdit;
import com.belmeza.te.undo.ReorderEdit;
import com.belmeza.tnglib.runtime.elements.AWInstruction;
import com.belmeza.tnglib.runtime.elements.IElementContainer;
import com.belmeza.tnglib.runtime.elements.WTngInstructionType;

import java.awt.EventQueue;
import java.awt.datatransfer.Transferable;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

import org.openide.actions.CopyAction;
import org.openide.actions.CutAction;
import org.openide.actions.DeleteAction;
import org.openide.actions.MoveDownAction;
import org.openide.actions.MoveUpAction;
import org.openide.actions.PasteAction;
import org.openide.actions.ReorderAction;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Index;
import org.openide.nodes.Node;
import org.openide.nodes.NodeEvent;
import org.openide.nodes.NodeListener;
import org.openide.nodes.NodeMemberEvent;
import org.openide.nodes.NodeReorderEvent;
import org.openide.nodes.NodeTransfer;
import org.openide.util.actions.SystemAction;
import org.openide.util.datatransfer.ExTransferable;
import org.openide.util.datatransfer.PasteType;

public class InstructionNode
	extends AbstractNode
	implements SelectCookie, CompoundNodeDelete.Provider, Cloneable
{
	// Members
	protected AnimationDocument animationDocument;
	/**
	 * The same AKLookup object is passed to super and kept here, so subclasses can add objects
	 * such as a children Index after construction; clear() disposes it.
	 */
	protected AKLookup lookup;
	protected AWInstruction instruction;
	/**
	 * Kept so clear() can remove exactly this listener from the instruction.
	 */
	private PropertyChangeListener propertyListener;

	// Constructors
	public InstructionNode(
		AnimationDocument anim,
		AWInstruction item)
	{
		this(anim, Children.LEAF, new AKLookup(), item);
	}

	protected InstructionNode(
		AnimationDocument anim,
		Children children,
		AKLookup lookup,
		AWInstruction item)
	{
		super(children, lookup);
		animationDocument = anim;
		instruction = item;
		this.lookup = lookup;
		
		// Synchronize destroy with model
		NodeSupport support = new NodeSupport();
		// NodeSupport records child reorders as undo edits and calls clear() when the node is
		// destroyed.
		addNodeListener(support);

		// Insert useful objects in the lookup
		this.lookup.add(this);
		this.lookup.add(anim);
		this.lookup.add(item);
		this.lookup.add(new NodePropertyEditor(anim, item));
	
		// Register property listener
		propertyListener = new PropertyChangeListener() {
			public final void propertyChange(PropertyChangeEvent evt) {
				propertyChanged(evt);
			}
		};
		// The instruction holds this listener until clear() removes it.
		item.addPropertyChangeListener(propertyListener);
	
		// Display name matches node name
		setName(NodeBuilder.getDisplayName(item));
	
		// Display icon
		String iconName = NodeBuilder.getIconName(item);
		if (iconName != null)
		{
			// Without an icon name, the node keeps its default icon.
			setIconBaseWithExtension(iconName);
		}
	
		// Compute display name
		updateDisplayName();

		addNodeListener(null);
	}

	// Overridables
	protected void propertyChanged(PropertyChangeEvent evt)
	{
		String pName = evt.getPropertyName();
		// Only the property names listed in NameVisitor.namePropertyChanged trigger a rename. The
		// call is virtual, so container subclasses also re-append their container name.
		if (NameVisitor.namePropertyChanged(pName))
		{
			// Recompute display name
			updateDisplayName();
		}
	}

	// Overrides
	public void update()
	{
		// Default implementation calls updateDisplayName()
		updateDisplayName();
	}

	protected void updateDisplayName()
	{
		// Dispatches on the instruction's element type, and the visitor calls setDisplayName on
		// this node.
		NameVisitor.visit(this);
	}

	// Operations
	public AWInstruction getInstruction()
	{
		return instruction;
	}

	public boolean canCut()
	{
		return true;
	}

	public boolean canDestroy()
	{
		return true;
	}

	public void destroy() throws IOException
	{
		// Create and execute remove instruction action 
		if (this.instruction != null && animationDocument != null)
		{
			// Built immediately while the fields are still set; doing the edit and recording it
			// are deferred to the event queue.
			final RemoveInstructionEdit edit =
				RemoveInstructionEdit.build(animationDocument, this.instruction);

			// A null edit leaves the model unchanged, although the node itself is still destroyed
			// below.
			if (edit != null)
			{
				// Final local copy, because super.destroy fires nodeDestroyed, whose clear() nulls
				// animationDocument before the queued task runs.
				final AnimationDocument document = animationDocument;
				EventQueue.invokeLater(new Runnable() {
					public final void run() {
						edit.doEdit();
						document.getUndoRedoManager().addEditAndNotify(edit);
					}
				});
			}
		}
		super.destroy();
	}

	// CompoundNodeDelete.Provider overrides
	public CompoundNodeDelete.DeleteEdit createDeleteEdit()
	{
		// Returns null once clear() has released the node's references.
		if (animationDocument != null && this.instruction != null)
		{
			return RemoveInstructionEdit.build(animationDocument, this.instruction);
		}
		return null;
	}

	public void clear()
	{
		animationDocument = null;
		// Requires the instruction to be non-null, so clear() can run only once per node.
		instruction.removePropertyChangeListener(propertyListener);
		instruction = null;
		lookup.dispose();
	}

	public Transferable drag() throws IOException
	{
		// Offers both copy and move, so the drop target picks which paste type applies.
		return NodeTransfer.transferable(
			this,
			NodeTransfer.DND_COPY_OR_MOVE);
	}

	// Cloning is not supported
	public Object clone()
	{
		// Always throws, even though the class declares Cloneable.
		throw new IllegalStateException();
	}

	// NodeListener implementation
	public class NodeSupport implements NodeListener
	{
		// Members
		public boolean adjusting;

		// Overrides
		public void childrenAdded(NodeMemberEvent evt)
		{
		}

		public void childrenRemoved(NodeMemberEvent evt)
		{
		}

		public void childrenReordered(NodeReorderEvent evt)
		{
			// While adjusting is true, the reorder is not recorded again. The ReorderEdit receives
			// this listener as edit.support, which gives it access to that flag.
			if (!adjusting)
			{
				// Notify the undo/redo manager
				Index index = lookup.lookup(Index.class);
				// The Index is the one a container subclass placed in the lookup, and the event's
				// permutation is handed to the edit.
				ReorderEdit edit =
					new ReorderEdit(
						animationDocument,
						index,
						evt.getPermutation());
				edit.support = this;
				animationDocument.getUndoRedoManager().addEditAndNotify(edit);
				// Mark document as modified
				animationDocument.setModified(true);
			}
			
			// This runs whether or not adjusting is set: pending scene edits are rolled back and
			// the container recomputes its duration.
			if (instruction instanceof IElementContainer)
			{
				animationDocument.rollback();

				// Update container duration
				IElementContainer container =
					(IElementContainer)instruction;
				container.updateDuration();
			}
		}

		public void nodeDestroyed(NodeEvent evt)
		{
			// The listener removes itself first, then releases the node's references through
			// clear().
			InstructionNode.this.removeNodeListener(this);
			InstructionNode.this.clear();
		}

		public void propertyChange(PropertyChangeEvent evt)
		{
		}
	}

	// Paste data support
	static final class InsertPoint
	{
		// Members
		IElementContainer container;
		int index;

		// Constructor
		InsertPoint(IElementContainer cont, int ix)
		{
			container = cont;
			index = ix;
		}
	}

	/**
	 * A container node inserts into itself at index -1, and any other node inserts into its parent
	 * right after itself. For example, an instruction at position 2 of its parent gives index 3.
	 * The result is null when the instruction has no container or the node was cleared.
	 */
	private InsertPoint getInsertPoint()
	{
		if (instruction instanceof IElementContainer)
		{
			return new InsertPoint((IElementContainer)instruction, -1);
		}
		else if (
			instruction != null &&
			instruction.getContainer() != null)
		{
			IElementContainer container = instruction.getContainer();
			int index = container.getList().indexOf(instruction) + 1;
			return new InsertPoint(container, index);
		}
		return null;
	}

	/**
	 * Walks up from container through each AWInstruction's parent and stops at a container that is
	 * not an AWInstruction. Example: if serial S holds parallel P and P is the target, moving S
	 * returns true (P, then S), so the move is refused.
	 */
	private static boolean isSelfOrAncestor(AWInstruction item, IElementContainer container)
	{
		IElementContainer c = container;
		while (c != null)
		{
			if (c == item)
			{
				return true;
			}
			c = (c instanceof AWInstruction) ? ((AWInstruction)c).getContainer() : null;
		}
		return false;
	}

	private List<AWInstruction> getPastedInstructions(
		Transferable paste,
		int action)
	{
		// NodeTransfer yields nodes only when the transferable supports the given action, so the
		// copy and move checks in createPasteTypes can accept different transfers.
		Node[] nodes = NodeTransfer.nodes(paste, action);
		if (nodes != null)
		{
			// Paste only when insertion context is valid
			InsertPoint ip = getInsertPoint();
			
			// Check if all nodes can be pasted
			List<AWInstruction> list = new ArrayList<AWInstruction>();
			for (int i = 0; i < nodes.length; i++)
			{
				Node n = nodes[i];
				
				// Check if we are moving to itself
				if (action == NodeTransfer.MOVE && n == this)
				{
					// Don't paste
					return null;
				}
				
				// Check if the node is an instruction, it's not a sequence,
				// and isn't container
				AWInstruction iitem =
					n.getLookup().lookup(AWInstruction.class);
				// A single bad node rejects the whole batch. Sequences cannot be nested, and a
				// container cannot be pasted into itself, nor moved into one of its descendants.
				if (iitem == null ||
					iitem.getType() == WTngInstructionType.SEQUENCE ||
					iitem == ip.container ||
					(action == NodeTransfer.MOVE && isSelfOrAncestor(iitem, ip.container)))
				{
					// Don't paste
					return null;
				}
				// Each node passed the checks, so the list keeps the transfer order.
				list.add(iitem);
			}

			// Drag can be done
			return list;
		}
		return null;
	}

	// Paste type for adding an instruction
	final class AddInstructionPaste extends PasteType
	{
		// Members
		private InstructionNode owner = InstructionNode.this;
		private InsertPoint insertPoint;
		private AWInstruction instruction;

		// Constructor
		public AddInstructionPaste(
			InsertPoint ip,
			AWInstruction item)
		{
			insertPoint = ip;
			instruction = item;
		}

		// PasteType implementation
		public final Transferable paste() 
			throws IOException 
		{
			AddInstructionEdit edit =
				AddInstructionEdit.exec(
					owner.animationDocument,
					insertPoint.container,
					instruction,
					insertPoint.index);
			// A null result from exec means there is nothing to record; a non-null edit is added
			// to the undo manager.
			if (edit != null)
			{
				owner.animationDocument.getUndoRedoManager().addEditAndNotify(edit);
			}

			// ExTransferable.EMPTY clears the clipboard after the paste.
			return ExTransferable.EMPTY;
		}
	}

	// Paste type for copying instructions
	final class CopyInstructionsPaste extends PasteType
	{
		// Members
		private InstructionNode owner = InstructionNode.this;
		private InsertPoint insertPoint;
		private List<AWInstruction> instructions;

		// Constructor
		public CopyInstructionsPaste(
			InsertPoint ip,
			List<AWInstruction> list)
		{
			insertPoint = ip;
			instructions = list;
		}

		// PasteType implementation
		public final Transferable paste() 
			throws IOException 
		{
			CopyInstructionsEdit edit =
				CopyInstructionsEdit.exec(
					owner.animationDocument,
					insertPoint.container,
					insertPoint.index,
					instructions);
			if (edit != null)
			{
				owner.animationDocument.getUndoRedoManager().addEditAndNotify(edit);
			}
			// Null leaves the clipboard unchanged, so the same copied nodes can be pasted again.
			return null;
		}
	}

	// Paste type for moving an instruction
	final class MoveInstructionsPaste extends PasteType
	{
		// Members
		private InstructionNode owner = InstructionNode.this;
		private InsertPoint insertPoint;
		private List<AWInstruction> instructions;

		// Constructor
		public MoveInstructionsPaste(
			InsertPoint ip,
			List<AWInstruction> list)
		{
			insertPoint = ip;
			instructions = list;
		}

		// PasteType implementation
		public final Transferable paste() 
			throws IOException 
		{
			// Move instructions to the insertion point
			MoveInstructionsEdit edit =
				MoveInstructionsEdit.exec(
					owner.animationDocument,
					insertPoint.container,
					insertPoint.index,
					instructions);
			if (edit != null)
			{
				owner.animationDocument.getUndoRedoManager().addEditAndNotify(edit);
			}
			// Returning ExTransferable.EMPTY clears the clipboard once the move is done.
			return ExTransferable.EMPTY;
		}
	}

	/**
	 * A copy paste and a move paste are each offered when their own check accepts the transfer.
	 * Both may be offered, and the superclass then adds its own types.
	 */
	@Override
	protected void createPasteTypes(Transferable data, List<PasteType> list)
	{
		// Determine insertion point
		InsertPoint ip = getInsertPoint();
		if (ip != null)
		{
			// Check for copy operation
			List<AWInstruction> pasted = getPastedInstructions(data, NodeTransfer.DND_COPY);
			if (pasted != null)
			{
				list.add(new CopyInstructionsPaste(ip, pasted));
			}

			// Check for move operation
			pasted = getPastedInstructions(data, NodeTransfer.MOVE);
			if (pasted != null)
			{
				list.add(new MoveInstructionsPaste(ip, pasted));
			}
		}

		super.createPasteTypes(data, list);
	}

	// DnD overrides
	public PasteType getDropType(
		Transferable data,
		int action,
		int index)
	{
		// Paste only when insertion context is valid
		InsertPoint ip = getInsertPoint();
		// A palette drop adds a single non-sequence instruction at the insert point; the drop
		// index argument is not used.
		if (ip != null)
		{
			// Check if the node is a palette item
			Node n = NodeTransfer.node(data, action);
			if (n != null)
			{
				TSPaletteItem item =
					n.getLookup().lookup(TSPaletteItem.class);
				if (item != null)
				{
					// Check if the item is an instruction and not a sequence
					final AWInstruction instruction =
						item.getObject(AWInstruction.class);
					if (instruction != null &&
						instruction.getType() != WTngInstructionType.SEQUENCE)
					{
						return new AddInstructionPaste(ip, instruction);
					}
				}
			}
		}

		return super.getDropType(data, action, index);
	}

	// Overrides
	public Action[] getActions(boolean context)
	{
		// Null entries are separators; PlaySequenceAction receives this node's lookup, which holds
		// the instruction and the document.
		return new Action[] {
			SystemAction.get(MoveUpAction.class),
			SystemAction.get(MoveDownAction.class),
			SystemAction.get(ReorderAction.class),
			null,
			SystemAction.get(CutAction.class),
			SystemAction.get(CopyAction.class),
			SystemAction.get(PasteAction.class),
			null,
			SystemAction.get(DeleteAction.class),
			null,
			new PlaySequenceAction(this.getLookup())
		};		
	}

	// Cookies overrides
	public boolean select(boolean select)
	{
		// Selecting runs the instruction in the document, deselecting does nothing, and both
		// return true.
		if (select)
		{
			animationDocument.exec(instruction);
		}
		return true;
	}
}
