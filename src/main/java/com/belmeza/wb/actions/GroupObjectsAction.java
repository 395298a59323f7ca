/*
 * Groups the selected scene objects under one new parent object as an undoable edit. performAction
 * turns the selected RSNodes into their AWRS objects and hands them to GroupEdit, whose
 * constructor records each object's current parent joint in a JDescriptor before anything changes.
 * doEdit then adds a new group object to the document's environment, joins it to the world root
 * and moves every selected object under it. undo destroys the group joints, rebuilds the recorded
 * ones and removes the group, and redo runs doEdit again on the same group object.
 */
package com.belmeza.wb.actions;

import com.belmeza.appkit.utils.AKContextAction;
import com.belmeza.appkit.utils.AKMultiContextAction;
import com.belmeza.core.AWJoint;
import com.belmeza.core.AWRS;
import com.belmeza.core.joints.WJoint;
import com.belmeza.core.joints.utils.JDescriptor;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.wb.WorldDocument;
import com.belmeza.wb.nodes.RSNode;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Action;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import org.openide.nodes.Node;
import org.openide.util.Lookup;
import org.openide.util.Utilities;

public class GroupObjectsAction extends AKMultiContextAction<RSNode>
{

	public GroupObjectsAction()
	{
		this(Utilities.actionsGlobalContext());
	}

	public GroupObjectsAction(Lookup context)
	{
		super(context);
		AKContextAction.configure(this, "GroupObjects");
	}

	@Override
	public Class<RSNode> contextClass()
	{
		return RSNode.class;
	}

	@Override
	protected void performAction(ActionEvent e, Collection<? extends RSNode> nodes)
	{
		// An empty selection yields an empty list, so no edit is built or registered.
		final int numNodes = nodes.size();
		final List<AWRS> selection;
		if (numNodes > 0)
		{
			selection = new ArrayList<AWRS>(numNodes);
			for (RSNode node : nodes)
				selection.add(node.getRs());
		}
		else
			selection = Collections.emptyList();

		if (selection.size() > 0)
		{
			// The document comes from this action's own lookup. doEdit runs before the edit is
			// registered, so the undo manager only receives an edit that is already applied.
			final WorldDocument doc = context.lookup(WorldDocument.class);
			GroupEdit edit = new GroupEdit(doc, selection);
			edit.doEdit();
			doc.getUndoRedoManager().addEditAndNotify(edit);
		}
	}

	@Override
	public Action createContextAwareInstance(Lookup actionContext)
	{
		return new GroupObjectsAction(actionContext);
	}

	static class GroupEdit extends AbstractUndoableEdit
	{

		private WorldDocument doc;
		private AWRS awrs;
		private AWRS[] awrsArray;
		private JDescriptor[] jdArray;

		/**
		 * Descriptors are captured here, before doEdit detaches anything. An object without a
		 * parent joint keeps an empty descriptor, so jdArray stays index-aligned with awrsArray.
		 */
		private GroupEdit(WorldDocument doc, List<AWRS> selection)
		{
			this.doc = doc;
			this.awrs = new AWRS(doc.getUniqueId("group", null));

			final int numNodes = selection.size();
			awrsArray = selection.toArray(new AWRS[numNodes]);

			jdArray = new JDescriptor[numNodes];
			for (int i = 0; i < numNodes; i++)
			{
				final JDescriptor jd = new JDescriptor();
				final AWJoint oldParentj = awrsArray[i].getParent();
				if (null != oldParentj)
					jd.store(oldParentj);
				jdArray[i] = jd;
			}
		}

		void doEdit()
		{
			// Get the world:
			final RSNode wnode = (RSNode) doc.getNodeDelegate();

			final WHMatrix m = new WHMatrix();
			doc.getEnvironment().addObject(awrs);

			// Add the new joint:
			new WJoint(wnode.getRs(), awrs, m);

			// A set, so an old parent shared by several selected objects has its node refreshed
			// only once.
			final Set<AWRS> nodesToBeUpdated = new HashSet<AWRS>();
			for (int i = 0, n = awrsArray.length; i < n; i++)
			{
				final AWRS w = awrsArray[i];

				final AWJoint oldParentj = w.getParent();
				if (null != oldParentj)
				{
					nodesToBeUpdated.add(oldParentj.getParent());
					oldParentj.destroy();
				}

				// m is reused as the output of getAbsoluteTransform, and that result becomes the
				// object's joint transform under the group.
				w.getAbsoluteTransform(m);
				new WJoint(awrs, w, m);
			}

			for (AWRS rs : nodesToBeUpdated)
				refreshNode(rs);

			wnode.updateChildren();
			doc.getViewer().display();
			doc.setModified(true);
		}

		@Override
		public void die()
		{
			super.die();
			doc = null;
			awrs = null;
			Arrays.fill(awrsArray, null);
			awrsArray = null;

			for (int i = 0, n = jdArray.length; i < n; i++)
			{
				JDescriptor jd = jdArray[i];
				jd.dispose();
				jdArray[i] = null;
			}
			jdArray = null;
		}

		@Override
		public void redo() throws CannotRedoException
		{
			super.redo();
			doEdit();
		}

		@Override
		public void undo() throws CannotUndoException
		{
			super.undo();

			// Each object's current joint, the one to the group after doEdit, is destroyed and the
			// recorded joint is recreated. When create returns null, no parent node is refreshed.
			for (int i = 0, n = awrsArray.length; i < n; i++)
			{
				AWRS w = awrsArray[i];

				AWJoint currentj = w.getParent();
				if (null != currentj)
					currentj.destroy();

				currentj = jdArray[i].create();
				if (null != currentj)
					refreshNode(currentj.getParent());
			}
			doc.getEnvironment().removeObject(awrs);
			((RSNode) doc.getNodeDelegate()).updateChildren();
			doc.getViewer().display();
			doc.setModified(true);
		}

		/**
		 * Does nothing when the object has no node in the document or the node carries no RSNode.
		 */
		private void refreshNode(AWRS rs)
		{
			final Node node = doc.findNode(rs);

			if (null != node)
			{
				final RSNode rsNode = node.getLookup().lookup(RSNode.class);
				if (null != rsNode)
					rsNode.updateChildren();
			}
		}
	}
}
