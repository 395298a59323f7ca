/*
 * Paints the appearance stored in the appearance selector tool onto the clicked visible geometry
 * node, through an AppearanceAction run by the actions manager.
 */
package com.belmeza.ge.domain.tools;

import com.belmeza.geometry.visual.WAppearance;
import com.belmeza.viewer.picking.WPickResult;
import com.belmeza.viewer.picking.WPickShapeData;
import com.belmeza.viewer.picking.WPickIFSData;

import com.belmeza.ge.domain.EnvironmentManager;
import com.belmeza.ge.domain.GeometryNode;
import com.belmeza.ge.ui.ApplicationContext;
import com.belmeza.ge.ui.commands.actions.AppearanceAction;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

public class AppearanceFiller extends APickTool {
   public AppearanceFiller(ApplicationContext context) {
      super(context, "appearanceFiller");
   }

   @Override
   public void mouseClicked(MouseEvent e) {
      WPickResult pickResult = pick(e, geometryFilter);
      EnvironmentManager environmentManager = context.environmentManager;
      AppearanceSelector selector = context.toolManager.getTool(AppearanceSelector.class);
      WAppearance a = selector.getAppearance();
      // Only picks on shape or indexed-face-set data change anything, and only when an appearance
      // is stored. A redraw is requested for every click.
      if (pickResult != null && a != null &&
              (pickResult.pickData instanceof WPickShapeData || pickResult.pickData instanceof WPickIFSData)) {
         // The cast holds because geometryFilter passes only bodies whose user data is a
         // GeometryNode.
         GeometryNode n = (GeometryNode) pickResult.body.getRefSys().getUserData();
         List<GeometryNode> l = new ArrayList<GeometryNode>();
         l.add(n);
         context.actionsManager.executeAction(new AppearanceAction(l, a));
      }
      context.eventManager.requestRedraw(true);
   }

   @Override
   public void onStatusChanged(boolean enabled) {
      AppearanceSelector selector = context.toolManager.getTool(AppearanceSelector.class);
      WAppearance a = selector.getAppearance();
      // The tool stays disabled until the selector holds an appearance, even when the status is
      // enabled.
      super.onStatusChanged(enabled && a != null);
   }
}
