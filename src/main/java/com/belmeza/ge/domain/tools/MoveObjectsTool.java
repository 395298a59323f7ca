/*
 * Moves the selected geometry nodes. A click edits the selection, the drag starts from a point
 * derived from the selection's bounding volume, and the finished translation is committed to all
 * selected nodes through a MoveObjectAction.
 */
package com.belmeza.ge.domain.tools;

import com.belmeza.geometry.bounding.WOBB;
import com.belmeza.viewer.picking.IWPickingFilter;
import com.belmeza.core.elements.WGeometricalBody;
import com.belmeza.matrix.W3Vector;

import com.belmeza.ge.domain.GeometryNode;
import com.belmeza.ge.domain.SelectionManager;
import com.belmeza.ge.ui.ApplicationContext;
import com.belmeza.ge.ui.commands.actions.MoveObjectAction;

public class MoveObjectsTool extends AMoveTool
{
   public MoveObjectsTool(ApplicationContext context)
   {
      super(context, "moveObjectsTool");
   }

   @Override
   protected final void commitMove()
   {
      SelectionManager selectionManager = context.environmentManager.selectionManager;
      // An empty selection commits nothing and fires no change event.
      if (selectionManager.getSelectionCount() > 0)
      {
         GeometryNode[] nodes = selectionManager.getSelection();
         context.actionsManager.executeAction(new MoveObjectAction(nodes, matrix));
         // Fired after the action has run.
         selectionManager.fireSelectionChanged();
      }
   }

   @Override
   protected final void selectPicked(WGeometricalBody body, boolean ctrlDown, boolean altDown)
   {
      SelectionManager selectionManager = context.environmentManager.selectionManager;
      Object userObject = body.getRefSys().getUserData();
      if (userObject instanceof GeometryNode)
      {
         GeometryNode node = (GeometryNode) userObject;
         // Ctrl adds, Alt removes, and neither replaces the selection; Ctrl wins when both are
         // held.
         if (ctrlDown)
            selectionManager.addSelection(node);
         else if (altDown)
            selectionManager.removeSelection(node);
         else
            selectionManager.setSelection(node);
         selectionManager.fireSelectionChanged();
      }
   }

   @Override
   protected final W3Vector getPosition()
   {
      SelectionManager selectionManager = context.environmentManager.selectionManager;
      if (selectionManager.getSelectionCount() != 0)
      {
         WOBB v = selectionManager.getBoundingVolume();
         // The start point is the volume's center minus its x, y and z fields. For center (5, 5,
         // 5) and x, y, z of (1, 2, 3) that gives (4, 3, 2).
         return new W3Vector(v.center.x - v.x, v.center.y - v.y, v.center.z - v.z);
      }
      return null;
   }

   @Override
   protected final IWPickingFilter getPickable()
   {
      // Clicks for this tool pick only visible geometry nodes.
      return geometryFilter;
   }
}
