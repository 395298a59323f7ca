package com.belmeza.ge.domain.tools;

import com.belmeza.InputManager;
import com.belmeza.Matrix3;
import com.belmeza.PickFilter;
import com.belmeza.PickResult;
import com.belmeza.PreviewCanvas;
import com.belmeza.RigidBody;
import com.belmeza.TranslationInteraction;
import com.belmeza.Vector3;
import com.belmeza.ViewerInteraction;
import com.belmeza.ge.domain.SelectionManager;
import com.belmeza.ge.domain.tools.support.TranslationSupport;
import com.belmeza.ge.ui.ApplicationContext;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * Base for tools that drag with TranslationSupport. A click selects and places the handle at
 * getPosition(). Press, drag and release move it, and commitMove applies the resulting matrix.
 */
public abstract class AMoveTool extends AbstractSelector
{
   boolean ctrlDown = false;
   private boolean dragging = false;
   final TranslationSupport translation;
   protected final Matrix3 matrix = new Matrix3();
   private final CtrlKeyListener ctrlListener;

   public AMoveTool(ApplicationContext context, String actionId) {
      super(context, actionId);
      ctrlListener = new CtrlKeyListener(this);
      translation = context.translationSupport;
   }

   protected abstract void commitMove();
   protected abstract void selectPicked(RigidBody body, boolean ctrlDown, boolean altDown);
   protected abstract Vector3 getPosition();
   protected abstract PickFilter getPickable();

   @Override
   public void mousePressed(MouseEvent e)
   {
      // The flag is true unless Ctrl is held, and the same rule is used on every drag step. A null
      // result starts no drag, and the viewer keeps mouse input.
      Vector3 v = translation.startDragging(e.getPoint(), !e.isControlDown());
      if (v != null)
      {
         // the viewer stops handling the mouse while the selection is dragged
         InputManager inputManager = context.window.getPage().getViewerView().inputManager;
         // Each removal here is undone by the matching add in mouseReleased. Keep the two lists
         // identical, or the viewer stays deaf or receives events twice.
         inputManager.dispatcher.setHandler(null);
         inputManager.viewer.surface.getInputComponent().removeMouseListener(inputManager.inputListener);
         inputManager.viewer.surface.getInputComponent().removeMouseWheelListener(inputManager.inputListener);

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
      // The listeners are restored only after a press that actually started a drag, so they are
      // never added twice.
      if (dragging)
      {
         InputManager inputManager = context.window.getPage().getViewerView().inputManager;
         inputManager.dispatcher.setHandler(inputManager.defaultHandler);
         inputManager.viewer.surface.getInputComponent().addMouseListener(inputManager.inputListener);
         inputManager.viewer.surface.getInputComponent().addMouseWheelListener(inputManager.inputListener);

         dragging = false;
         // The release point is applied as a last drag step so that motion after the final drag
         // event is kept.
         translation.dragToPoint(e.getPoint(), !e.isControlDown());
         translation.endDragging();

         // Reset before reading, so matrix holds only this drag's translation when commitMove
         // runs.
         matrix.setIdentity();
         translation.getTranslation(matrix);
         commitMove();
         context.environmentManager.getEnvironment().update();
         context.environmentManager.display();
      }
   }

   @Override
   public void activate()
   {
      super.activate();
      // Mouse and key listeners go on the tool's own viewer. The interaction is read from the
      // viewer the environment manager returns now.
      PreviewCanvas viewer = this.viewer;
      Component component = viewer.surface.getComponent();
      component.addMouseMotionListener(this);
      component.addKeyListener(ctrlListener);
      viewer = context.environmentManager.getViewer();
      ViewerInteraction interaction = viewer.surface.interaction;
      // If the interaction is not a TranslationInteraction, translation support stays inactive.
      if (interaction instanceof TranslationInteraction) {
         translation.activate((TranslationInteraction)interaction);
      }
   }

   @Override
   public void deactivate()
   {
      super.deactivate();
      Component component = viewer.surface.getComponent();
      component.removeMouseMotionListener(this);
      component.removeKeyListener(ctrlListener);
      translation.deactivate();
      context.environmentManager.display();
   }

   @Override
   public void mouseClicked(MouseEvent e)
   {
      PickResult pick = pick(e, getPickable());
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

      // After the selection changes, the handle moves to the new position. It is cleared with null
      // when there is nothing to place it on.
      Vector3 v = getPosition();
      if (v != null)
      {
         // Pure translation: only tx, ty and tz differ from identity.
         matrix.setIdentity();
         matrix.tx = v.x;
         matrix.ty = v.y;
         matrix.tz = v.z;
         translation.setInitialMatrix(matrix);
      }
      else
      {
         translation.setInitialMatrix(null);
      }

      context.environmentManager.display();
   }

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
         // The ctrlDown guard makes auto-repeated Ctrl presses switch the direction mode only
         // once. This matches the !isControlDown() flag used while dragging.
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
