/*
 * Base for tools that pick items with a click and then drag them, turning the drag into a
 * translation matrix that subclasses commit. A click selects through selectPicked or clears the
 * selection, then seeds the translation helper with the position from getPosition. A press starts
 * dragging only if the helper returns a point, a drag moves it, and the release ends the drag,
 * reads the translation into matrix and calls commitMove. While dragging, the viewer's own mouse
 * listeners are detached and are restored on release. Holding Ctrl switches the helper's direction
 * mode through a key listener that shares the ctrlDown flag.
 */
package com.belmeza.ge.domain.tools;

import com.belmeza.viewer.camera.WInputManager;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.viewer.picking.IWPickingFilter;
import com.belmeza.viewer.picking.WPickResult;
import com.belmeza.viewer.WViewer;
import com.belmeza.core.elements.WGeometricalBody;
import com.belmeza.matrix.W3Vector;

import com.belmeza.ge.domain.SelectionManager;
import com.belmeza.ge.domain.tools.support.TranslationSupport;
import com.belmeza.ge.ui.ApplicationContext;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

public abstract class AMoveTool extends AbstractSelector
{
   /**
    * Tracked by the key listener so that repeated key-press events while Ctrl is held switch
    * direction only once.
    */
   boolean ctrlDown = false;
   /**
    * True only between a press the helper accepted and the next release; it guards both drag and
    * release handling.
    */
   private boolean dragging = false;
   final TranslationSupport translation;
   /**
    * Reused both for the start position set on click and for the final translation read before
    * commitMove.
    */
   protected final WHMatrix matrix = new WHMatrix();
   private final CtrlKeyListener ctrlListener;

   public AMoveTool(ApplicationContext context, String actionId) {
      super(context, actionId);
      ctrlListener = new CtrlKeyListener(this);
      // The translation helper is taken from the context and shared with it, not created here.
      translation = context.translationSupport;
   }

   protected abstract void commitMove();
   protected abstract void selectPicked(WGeometricalBody body, boolean ctrlDown, boolean altDown);
   protected abstract W3Vector getPosition();
   protected abstract IWPickingFilter getPickable();

   @Override
   public void mousePressed(MouseEvent e)
   {
      // Holding Ctrl passes false, the same value the key listener gives selectDirection when Ctrl
      // goes down. A null result means no drag begins.
      W3Vector v = translation.startDragging(e.getPoint(), !e.isControlDown());
      if (v != null)
      {
         // the viewer stops handling the mouse while the selection is dragged
         WInputManager inputManager = context.window.getPage().getViewerView().inputManager;
         inputManager.removeListeners();

         dragging = true;
         context.environmentManager.display();
      }
   }

   @Override
   public void mouseDragged(MouseEvent e)
   {
      if (dragging)
      {
         translation.dragToPoint(e.getPoint(), !e.isControlDown());
         context.environmentManager.display();
      }
   }

   @Override
   public void mouseReleased(MouseEvent e)
   {
      if (dragging)
      {
         WInputManager inputManager = context.window.getPage().getViewerView().inputManager;
         inputManager.registerListeners();

         dragging = false;
         // The release point is applied before endDragging so that the final translation includes
         // the last mouse position.
         translation.dragToPoint(e.getPoint(), !e.isControlDown());
         translation.endDragging();

         // Reset to identity so that values from the click position left in matrix do not mix with
         // the translation.
         matrix.setToIdentity();
         translation.getTranslation(matrix);
         commitMove();
         // Transforms are updated after the commit and before the redraw.
         context.environmentManager.getEnvironment().updateTransforms();
         context.environmentManager.display();
      }
   }

   @Override
   public void activate()
   {
      super.activate();
      WViewer viewer = this.viewer;
      Component component = viewer.getControl();
      // The motion listener is added here, while APickTool.activate adds the mouse listener;
      // deactivate removes both.
      component.addMouseMotionListener(this);
      component.addKeyListener(ctrlListener);
      // Fetched again from the environment manager, the same source APickTool used for its viewer
      // field.
      viewer = context.environmentManager.getViewer();
      // Translation works in the plane seen by the viewer's camera.
      translation.activate(viewer.getCamera());
   }

   @Override
   public void deactivate()
   {
      super.deactivate();
      Component component = viewer.getControl();
      component.removeMouseMotionListener(this);
      component.removeKeyListener(ctrlListener);
      translation.deactivate();
      context.environmentManager.display();
   }

   @Override
   public void mouseClicked(MouseEvent e)
   {
      // Selects or clears first, then seeds the helper, so that the start matrix reflects the new
      // selection.
      WPickResult pick = pick(e, getPickable());
      if (pick != null)
      {
         int modifiers = e.getModifiers();
         selectPicked(pick.body, (modifiers & InputEvent.CTRL_MASK) != 0, (modifiers & InputEvent.ALT_MASK) != 0);
      }
      else
      {
         SelectionManager selectionManager = context.environmentManager.selectionManager;
         selectionManager.clearSelection();
         selectionManager.fireSelectionChanged();
      }

      // The position goes into the translation column (m03, m13, m23) of an identity matrix. A
      // null position clears the helper's start matrix.
      W3Vector v = getPosition();
      if (v != null)
      {
         matrix.setToIdentity();
         matrix.m03 = v.x;
         matrix.m13 = v.y;
         matrix.m23 = v.z;
         translation.setInitialMatrix(matrix);
      }
      else
      {
         translation.setInitialMatrix(null);
      }

      context.environmentManager.display();
   }

   /**
    * Static nested class that holds the tool explicitly and reaches ctrlDown, translation and
    * context through package access.
    */
   private static class CtrlKeyListener extends KeyAdapter
   {
      private AMoveTool tool;

      CtrlKeyListener(AMoveTool tool)
      {
         this.tool = tool;
      }

      @Override
      public void keyPressed(KeyEvent e)
      {
         // The ctrlDown check turns repeated presses while Ctrl is held into no-ops; keyReleased
         // mirrors it.
         if (e.getKeyCode() == KeyEvent.VK_CONTROL && !tool.ctrlDown)
         {
            tool.ctrlDown = true;
            tool.translation.selectDirection(false);
            tool.context.environmentManager.display();
         }
      }

      @Override
      public void keyReleased(KeyEvent e)
      {
         if (e.getKeyCode() == KeyEvent.VK_CONTROL && tool.ctrlDown)
         {
            tool.ctrlDown = false;
            tool.translation.selectDirection(true);
            tool.context.environmentManager.display();
         }
      }
   }
}
