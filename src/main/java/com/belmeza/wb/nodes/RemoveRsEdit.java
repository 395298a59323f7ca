/*
 * An undoable removal of an AWRS together with the list from its getTree(). build records that
 * list and the object's joint in a descriptor. doEdit removes the objects from the environment;
 * undo adds them back and recreates the joint; redo repeats doEdit. Each step refreshes the node
 * of the joint's parent.
 */
package com.belmeza.wb.nodes;

import com.belmeza.appkit.utils.CompoundNodeDelete;
import com.belmeza.core.AWRS;
import com.belmeza.core.joints.utils.JDescriptor;
import com.belmeza.wb.WorldDocument;

import java.util.List;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public class RemoveRsEdit extends AbstractUndoableEdit implements CompoundNodeDelete.DeleteEdit
{
  private JDescriptor descriptor = new JDescriptor();

  private WorldDocument doc;

  private List<AWRS> objects;

  private RemoveRsEdit()
  {
  }

  public void die()
  {
    super.die();
    doc = null;
    objects.clear();
    objects = null;
    descriptor.dispose();
  }

  public void redo() throws CannotRedoException
  {
    super.redo();
    doEdit();
  }

  public void undo() throws CannotUndoException
  {
    super.undo();

    doc.getEnvironment().addObjects(objects);
    // The objects are added back first; the joint is then recreated from the descriptor.
    descriptor.create();

    RSNode rsNode = (RSNode)doc.findNode(descriptor.getParent());

    rsNode.updateChildren();
    doc.display();
    doc.setModified(true);
  }

  public void doEdit()
  {
    doc.getEnvironment().removeObjects(objects);

    // The node refreshed is the joint parent's, the object that held the removed one.
    RSNode rsNode = (RSNode)doc.findNode(descriptor.getParent());

    rsNode.updateChildren();
    doc.display();
    doc.setModified(true);
  }

  public static RemoveRsEdit build(WorldDocument doc, RSNode rsNode)
  {
    AWRS rs = rsNode.getRs();

    // Returns null when the node has already lost its AWRS.
    if (rs == null)
      return null;

    RemoveRsEdit edit = new RemoveRsEdit();

    edit.doc = doc;
    edit.objects = rs.getTree();
    edit.descriptor.store(rsNode.getJoint());

    return edit;
  }
}
