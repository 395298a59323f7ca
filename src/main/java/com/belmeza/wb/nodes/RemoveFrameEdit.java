/*
 * An undoable removal of a frame from its container AWRS. build records the document, the
 * container and the frame; doEdit removes the frame; undo adds it back; redo repeats doEdit. Each
 * step refreshes the container's node and redisplays the document.
 */
package com.belmeza.wb.nodes;

import com.belmeza.appkit.utils.CompoundNodeDelete;
import com.belmeza.core.AWRS;
import com.belmeza.core.WFrame;
import com.belmeza.wb.WorldDocument;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public class RemoveFrameEdit extends AbstractUndoableEdit implements CompoundNodeDelete.DeleteEdit
{
  private WorldDocument doc;

  private AWRS rs;

  private WFrame frame;

  private RemoveFrameEdit()
  {
  }

  public void die()
  {
    super.die();
    doc = null;
    rs = null;
    frame = null;
  }

  public void redo() throws CannotRedoException
  {
    super.redo();
    doEdit();
  }

  public void undo() throws CannotUndoException
  {
    super.undo();

    rs.addFrame(frame);
    // The container's node must still be in the document for this cast and the refresh.
    RSNode rsNode = (RSNode)doc.findNode(rs);

    rsNode.updateChildren();
    doc.display();
    doc.setModified(true);
  }

  public void doEdit()
  {
    rs.removeFrame(frame);
    RSNode rsNode = (RSNode)doc.findNode(rs);

    rsNode.updateChildren();
    doc.display();
    doc.setModified(true);
  }

  /**
   * Returns null for a frame that has no container, so callers must check before using the edit.
   */
  public static RemoveFrameEdit build(WorldDocument doc, WFrame frame)
  {
    AWRS rs = frame.getContainer();

    if (rs == null)
      return null;

    RemoveFrameEdit edit = new RemoveFrameEdit();

    edit.doc = doc;
    edit.rs = rs;
    edit.frame = frame;

    return edit;
  }
}
