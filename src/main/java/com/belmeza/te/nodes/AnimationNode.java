/*
 * Tree node for one animation sequence: it shows the sequence's name, or a localized placeholder
 * when the name is unnamed, and turns deletion into an undoable removal edit. Its children come
 * from the sequence's instruction list through the inherited container node.
 */
package com.belmeza.te.nodes;

import com.belmeza.appkit.utils.CompoundNodeDelete;
import com.belmeza.te.AnimationDocument;
import com.belmeza.te.undo.RemoveAnimationEdit;
import com.belmeza.tnglib.runtime.elements.WAnimationSequence;

import java.awt.EventQueue;
import java.io.IOException;

import org.openide.util.NbBundle;

public class AnimationNode
	extends InstructionContainerNode
	implements CompoundNodeDelete.Provider
{
	// Constructors
	public AnimationNode(
		AnimationDocument anim,
		WAnimationSequence seq)
	{
		super(anim, seq, new Children(anim, seq));
	}

	// Overridables
	protected void updateDisplayName()
	{
		WAnimationSequence seq = (WAnimationSequence)instruction;
		String name = seq.getName();
		// Null and empty names both fall back to the bundle label.
		if (name == null || name.isEmpty()) {
			// NOT DEFINED
			setDisplayName(
				NbBundle.getMessage(getClass(), "LBL_UNNAMED_ANIMATION"));
		}
		else {
			setDisplayName(name);
		}
	}

	@Override
	public void destroy() throws IOException
	{
		// The edit is built now, while the node still holds its document and sequence; running it
		// and recording it for undo happen later on the event thread.
		final RemoveAnimationEdit edit =
			RemoveAnimationEdit.build(
				animationDocument,
				(WAnimationSequence)instruction);
		if (edit != null)  {
			// Copied to a final local because super.destroy fires nodeDestroyed, whose clear()
			// nulls animationDocument before the queued task runs.
			final AnimationDocument document = animationDocument;
			EventQueue.invokeLater(new Runnable() {
				public final void run() {
					edit.doEdit();
					document.getUndoRedoManager().addEditAndNotify(edit);
				}
			});
		}

		super.destroy();
	}

	public CompoundNodeDelete.DeleteEdit createDeleteEdit()
	{
		return RemoveAnimationEdit.build(
			animationDocument,
			(WAnimationSequence)instruction);
	}
}
