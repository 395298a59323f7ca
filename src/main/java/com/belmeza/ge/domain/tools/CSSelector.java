/*
 * Selects one collision structure node by click, making it the selection manager's active box, and
 * clears the selection when the click hits nothing that passes collisionFilter. Listeners are
 * notified of either change, and a redraw is requested for every click.
 */
package com.belmeza.ge.domain.tools;

import com.belmeza.viewer.picking.WPickResult;
import com.belmeza.core.elements.WGeometricalBody;

import com.belmeza.ge.domain.CollisionStructureNode;
import com.belmeza.ge.domain.SelectionManager;
import com.belmeza.ge.ui.ApplicationContext;

import java.awt.event.MouseEvent;

public class CSSelector extends AbstractSelector
{
   public CSSelector(ApplicationContext context)
   {
      super(context, "csSelector");
   }

   @Override
   public void mouseClicked(MouseEvent e)
   {
      WPickResult pickResult = pick(e, collisionFilter);
      SelectionManager selectionManager = context.environmentManager.selectionManager;
      if (pickResult != null)
      {
         WGeometricalBody body = pickResult.body;
         Object userObject = body.getRefSys().getUserData();
         // Checked again even though collisionFilter admits only such bodies, so a body with other
         // user data is ignored without a change event.
         if (userObject instanceof CollisionStructureNode)
         {
            selectionManager.setActiveBox((CollisionStructureNode)userObject);
            selectionManager.fireSelectionChanged();
         }
      }
      else
      {
         selectionManager.clearSelection();
         selectionManager.fireSelectionChanged();
      }
      context.eventManager.requestRedraw(true);
   }
}
