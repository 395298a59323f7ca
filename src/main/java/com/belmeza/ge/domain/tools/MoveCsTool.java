/*
 * Moves the active collision structure box. A click makes the picked box active, its location
 * becomes the drag start, and the finished translation is committed as a MoveCSAction on that box.
 */
package com.belmeza.ge.domain.tools;

import com.belmeza.viewer.picking.IWPickingFilter;
import com.belmeza.core.elements.WGeometricalBody;
import com.belmeza.matrix.W3Vector;

import com.belmeza.ge.domain.CollisionStructureNode;
import com.belmeza.ge.domain.SelectionManager;
import com.belmeza.ge.ui.ApplicationContext;
import com.belmeza.ge.ui.commands.actions.MoveCSAction;
import com.belmeza.ge.ui.support.properties.Location;

public class MoveCsTool extends AMoveTool
{
   public MoveCsTool(ApplicationContext context)
   {
      super(context, "moveCSTool");
   }

   @Override
   protected final void commitMove()
   {
      SelectionManager sm = context.environmentManager.selectionManager;
      CollisionStructureNode node = sm.getActiveBox();
      // With no active box, the drag ends without an action.
      if (node != null)
      {
         context.actionsManager.executeAction(new MoveCSAction(node, matrix));
      }
   }

   @Override
   protected final void selectPicked(WGeometricalBody body, boolean ctrlDown, boolean altDown)
   {
      SelectionManager selectionManager = context.environmentManager.selectionManager;
      Object userObject = body.getRefSys().getUserData();
      if (userObject instanceof CollisionStructureNode)
      {
         selectionManager.setActiveBox((CollisionStructureNode) userObject);
         selectionManager.fireSelectionChanged();
      }
   }

   @Override
   protected final W3Vector getPosition()
   {
      SelectionManager selectionManager = context.environmentManager.selectionManager;
      CollisionStructureNode node = selectionManager.getActiveBox();
      if (node != null)
      {
         Location loc = node.csProperties.getLocation();
         return loc.toW3Vector();
      }
      return null;
   }

   @Override
   protected final IWPickingFilter getPickable()
   {
      return collisionFilter;
   }
}
