package com.belmeza.ge.domain.tools;

import com.belmeza.BoundingVolume;
import com.belmeza.PickFilter;
import com.belmeza.RigidBody;
import com.belmeza.Vector3;
import com.belmeza.ge.domain.GeometryNode;
import com.belmeza.ge.domain.SelectionManager;
import com.belmeza.ge.ui.ApplicationContext;
import com.belmeza.ge.ui.commands.actions.MoveObjectAction;

/**
 * Moves every selected geometry node by the dragged translation.
 */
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
      if (selectionManager.getSelectionCount() > 0)
      {
         GeometryNode[] nodes = selectionManager.getSelection();
         context.actionsManager.executeAction(new MoveObjectAction(nodes, matrix));
         // Fired after the move so listeners see the updated selection.
         selectionManager.fireSelectionChanged();
      }
   }

   @Override
   protected final void selectPicked(RigidBody body, boolean ctrlDown, boolean altDown)
   {
      SelectionManager selectionManager = context.environmentManager.selectionManager;
      Object userObject = body.node.getUserObject();
      if (userObject instanceof GeometryNode)
      {
         GeometryNode node = (GeometryNode) userObject;
         // Ctrl adds, Alt removes, and neither replaces the selection. Ctrl wins when both are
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
   protected final Vector3 getPosition()
   {
      SelectionManager selectionManager = context.environmentManager.selectionManager;
      if (selectionManager.getSelectionCount() != 0)
      {
         BoundingVolume v = selectionManager.getBoundingVolume();
         // The handle goes on the minimum corner of the selection's bounding volume. For example,
         // center x 5 with halfX 2 gives x = 3.
         return new Vector3(v.center.x - v.halfX, v.center.y - v.halfY, v.center.z - v.halfZ);
      }
      return null;
   }

   @Override
   protected final PickFilter getPickable()
   {
      return geometryFilter;
   }
}
