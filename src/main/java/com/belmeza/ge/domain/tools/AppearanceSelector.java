package com.belmeza.ge.domain.tools;

import com.belmeza.Appearance2;
import com.belmeza.PickResult;
import com.belmeza.ShapeHit;
import com.belmeza.SurfaceHit;
import com.belmeza.ge.domain.EnvironmentManager;
import com.belmeza.ge.domain.GeometryNode;
import com.belmeza.ge.domain.SelectionManager;
import com.belmeza.ge.ui.ApplicationContext;
import com.belmeza.ge.ui.commands.actions.AppearanceAction;

import java.awt.event.MouseEvent;
import java.util.Arrays;

/**
 * Captures the appearance of a clicked shape or surface and applies it to the current selection.
 */
public class AppearanceSelector extends APickTool {
   private Appearance2 appearance;

   public AppearanceSelector(ApplicationContext context) {
      super(context, "appearanceSelector");
   }

   @Override
   public void mouseClicked(MouseEvent e) {
      PickResult pickResult = pick(e, geometryFilter);
      EnvironmentManager environmentManager = context.environmentManager;
      if (pickResult != null) {
         if (pickResult.element instanceof ShapeHit) {
            applyAppearanceCopy(((ShapeHit) pickResult.element).part.appearance);
         } else if (pickResult.element instanceof SurfaceHit) {
            applyAppearanceCopy(((SurfaceHit) pickResult.element).part.appearance);
         }

         SelectionManager selectionManager = context.environmentManager.selectionManager;
         GeometryNode[] nodes = selectionManager.getSelection();
         // Nothing is applied when the selection is null or empty.
         if (nodes != null && nodes.length != 0) {
            context.actionsManager.executeAction(new AppearanceAction(Arrays.asList(nodes), appearance));
         }
         context.eventManager.requestRedraw(true);
      }
   }

   private void applyAppearanceCopy(Appearance2 a) {
      // A fresh instance is stored, so the kept appearance is a separate object from the picked
      // part's.
      Appearance2 b = new Appearance2();
      b.copyFrom(a);
      setAppearance(b);
   }

   public Appearance2 getAppearance() {
      return appearance;
   }

   /**
    * This does not refresh AppearanceFiller's enabled state; that only happens on its next status
    * change.
    */
   public void setAppearance(Appearance2 appearance) {
      this.appearance = appearance;
   }
}
