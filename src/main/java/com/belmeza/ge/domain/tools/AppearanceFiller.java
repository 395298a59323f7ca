package com.belmeza.ge.domain.tools;

import com.belmeza.Appearance2;
import com.belmeza.PickResult;
import com.belmeza.ShapeHit;
import com.belmeza.SurfaceHit;
import com.belmeza.ge.domain.EnvironmentManager;
import com.belmeza.ge.domain.GeometryNode;
import com.belmeza.ge.ui.ApplicationContext;
import com.belmeza.ge.ui.commands.actions.AppearanceAction;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * Applies the appearance captured by AppearanceSelector to one clicked, visible geometry node
 * through the actions manager.
 */
public class AppearanceFiller extends APickTool {
   public AppearanceFiller(ApplicationContext context) {
      super(context, "appearanceFiller");
   }

   @Override
   public void mouseClicked(MouseEvent e) {
      PickResult pickResult = pick(e, geometryFilter);
      EnvironmentManager environmentManager = context.environmentManager;
      AppearanceSelector selector = context.toolManager.getTool(AppearanceSelector.class);
      Appearance2 a = selector.getAppearance();
      if (pickResult != null && a != null &&
              (pickResult.element instanceof ShapeHit || pickResult.element instanceof SurfaceHit)) {
         GeometryNode n = (GeometryNode) pickResult.body.node.getUserObject();
         List<GeometryNode> l = new ArrayList<GeometryNode>();
         l.add(n);
         context.actionsManager.executeAction(new AppearanceAction(l, a));
      }
      // A redraw is requested even when nothing was hit.
      context.eventManager.requestRedraw(true);
   }

   @Override
   public void onStatusChanged(boolean enabled) {
      AppearanceSelector selector = context.toolManager.getTool(AppearanceSelector.class);
      Appearance2 a = selector.getAppearance();
      // The action stays disabled until an appearance has been captured.
      super.onStatusChanged(enabled && a != null);
   }
}
