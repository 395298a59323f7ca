/*
 * Base for mouse-driven viewer tools. Each tool owns a Swing action that activates it through the
 * tool manager, sets the cursor for its action ID, and tracks whether the tool is selected.
 * activate and deactivate attach and detach the tool as a mouse listener on the viewer control and
 * set the action's selected state. Two picking filters limit picks to visible geometry nodes or to
 * collision structure nodes, read from the user data of each body's reference system. Status
 * events from the event manager enable or disable the action.
 */
package com.belmeza.ge.domain.tools;

import com.belmeza.viewer.picking.IWPickingFilter;
import com.belmeza.viewer.picking.WPickResult;
import com.belmeza.viewer.WViewer;
import com.belmeza.core.elements.WGeometricalBody;
import com.belmeza.ge.ui.StatusListener;

import com.belmeza.ge.domain.CollisionStructureNode;
import com.belmeza.ge.domain.GeometryNode;
import com.belmeza.ge.ui.ApplicationContext;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;

public abstract class APickTool extends MouseAdapter implements StatusListener {
   protected final ApplicationContext context;
   private final ToolAction toolAction;
   protected final WViewer viewer;

   /**
    * Bodies whose user data is not a GeometryNode, including null, are never pickable here.
    */
   protected IWPickingFilter geometryFilter = new IWPickingFilter() {
      @Override
      public boolean isPickable(WGeometricalBody body) {
         Object userObject = body.getRefSys().getUserData();
         if (userObject instanceof GeometryNode) {
            return ((GeometryNode) userObject).isVisible();
         }
         return false;
      }
   };

   /**
    * Accepts any body tagged with a CollisionStructureNode, whether visible or not.
    */
   protected IWPickingFilter collisionFilter = new IWPickingFilter() {
      @Override
      public boolean isPickable(WGeometricalBody body) {
         Object userObject = body.getRefSys().getUserData();
         return userObject instanceof CollisionStructureNode;
      }
   };

   public APickTool(ApplicationContext context, String actionId) {
      this.context = context;
      // Captured once here and used by activate, deactivate and pick.
      viewer = context.environmentManager.getViewer();
      toolAction = new ToolAction(this, actionId);
      context.services.configureAction(toolAction);
      // Registers the tool for status changes, which arrive in onStatusChanged; subclasses
      // override it to add their own conditions.
      context.eventManager.addListener(this);
   }

   public ToolAction getToolAction() {
      return toolAction;
   }

   public void activate() {
      viewer.getControl().addMouseListener(this);
      toolAction.putValue(AbstractAction.SELECTED_KEY, Boolean.TRUE);
   }

   public void deactivate() {
      viewer.getControl().removeMouseListener(this);
      toolAction.putValue(AbstractAction.SELECTED_KEY, Boolean.FALSE);
   }

   /**
    * Callers treat a null result as a click that hit nothing passing the filter.
    */
   final protected WPickResult pick(MouseEvent e, IWPickingFilter filter) {
      return viewer.pick(e.getPoint(), filter);
   }

   @Override
   public void onStatusChanged(boolean enabled) {
      toolAction.setEnabled(enabled);
   }

   public static class ToolAction extends AbstractAction {
      private APickTool tool;

      ToolAction(APickTool tool, String actionId) {
         this.tool = tool;
         // The ID value is read back in actionPerformed to look up the cursor.
         putValue("ID", actionId);
      }

      public void actionPerformed(ActionEvent e) {
         // The tool manager activates the tool before the cursor is changed.
         tool.context.toolManager.activate(tool);
         JComponent component = tool.context.window.getPage().getViewerViewControl();
         String actionId = (String) getValue("ID");
         component.setCursor(tool.context.cursorBuilder.getCursor(actionId));
      }
   }
}
