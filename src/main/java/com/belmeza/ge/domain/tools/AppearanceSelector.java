/*
 * Copies the appearance of the clicked shape or indexed face set into this tool and applies it at
 * once to every selected geometry node. AppearanceFiller reads the stored appearance to paint
 * later clicks.
 */
package com.belmeza.ge.domain.tools;

import com.belmeza.geometry.visual.WAppearance;
import com.belmeza.viewer.picking.WPickResult;
import com.belmeza.viewer.picking.WPickShapeData;
import com.belmeza.viewer.picking.WPickIFSData;

import com.belmeza.ge.domain.EnvironmentManager;
import com.belmeza.ge.domain.GeometryNode;
import com.belmeza.ge.domain.SelectionManager;
import com.belmeza.ge.ui.ApplicationContext;
import com.belmeza.ge.ui.commands.actions.AppearanceAction;

import java.awt.event.MouseEvent;
import java.util.Arrays;

public class AppearanceSelector extends APickTool {
   private WAppearance appearance;

   public AppearanceSelector(ApplicationContext context) {
      super(context, "appearanceSelector");
   }

   @Override
   public void mouseClicked(MouseEvent e) {
      WPickResult pickResult = pick(e, geometryFilter);
      EnvironmentManager environmentManager = context.environmentManager;
      // Clicks that hit nothing change nothing and request no redraw.
      if (pickResult != null) {
         // Pick data of any other type leaves the previous appearance in place, and that
         // appearance is still applied to the selection.
         if (pickResult.pickData instanceof WPickShapeData) {
            applyAppearanceCopy(((WPickShapeData) pickResult.pickData).shape.appearance);
         } else if (pickResult.pickData instanceof WPickIFSData) {
            applyAppearanceCopy(((WPickIFSData) pickResult.pickData).ifs.appearance);
         }

         SelectionManager selectionManager = context.environmentManager.selectionManager;
         GeometryNode[] nodes = selectionManager.getSelection();
         // A null or empty selection only updates the stored appearance.
         if (nodes != null && nodes.length != 0) {
            context.actionsManager.executeAction(new AppearanceAction(Arrays.asList(nodes), appearance));
         }
         context.eventManager.requestRedraw(true);
      }
   }

   /**
    * The stored appearance is a new object filled by set, separate from the picked shape's
    * appearance object.
    */
   private void applyAppearanceCopy(WAppearance a) {
      WAppearance b = new WAppearance();
      b.set(a);
      setAppearance(b);
   }

   public WAppearance getAppearance() {
      return appearance;
   }

   /**
    * Setting the appearance does not refresh AppearanceFiller's enabled state; that happens on its
    * next status change.
    */
   public void setAppearance(WAppearance appearance) {
      this.appearance = appearance;
   }
}
