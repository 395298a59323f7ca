/*
 * Hosts the 3D viewer's drawing component as a view and accepts file drops on it. Building the
 * control also creates the input manager and activates the ObjectSelector tool. As a status
 * listener it redraws the scene on every status change and shows a wait cursor while status is
 * false.
 */
package com.belmeza.ge.ui.views;

import com.belmeza.viewer.WView;
import com.belmeza.viewer.camera.WInputManager;
import com.belmeza.viewer.WViewer;
import com.belmeza.ge.ui.StatusListener;

import com.belmeza.ge.domain.EnvironmentManager;
import com.belmeza.ge.domain.ToolManager;
import com.belmeza.ge.domain.tools.ObjectSelector;
import com.belmeza.ge.ui.ApplicationContext;
import com.belmeza.ge.ui.commands.FileDropListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.dnd.DropTarget;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class ViewerView extends AbstractView implements StatusListener
{
  private final ApplicationContext context;
  /**
   * Last status seen; it starts true, so the first false both saves the cursor and sets the wait
   * cursor, and savedCursor is always set before it is restored.
   */
  private boolean enabled = true;
  private Cursor savedCursor;
  public WInputManager inputManager;

  public ViewerView(ApplicationContext applicationContext)
  {
    context = applicationContext;

    context.eventManager.addStatusListener(this);
  }

  @Override
  protected JComponent createControl()
  {
    EnvironmentManager environmentManager = context.environmentManager;
    WViewer viewer = environmentManager.getViewer();

    JPanel panel = new JPanel(new BorderLayout());
    {
      WView ds = viewer.getView();
      Component producer = ds.getControl();
      // Files dropped onto the viewer's component are handed to FileDropListener.
      DropTarget dropTarget = new DropTarget(producer, new FileDropListener(context));
      producer.setDropTarget(dropTarget);
      panel.add(producer);
    }
    inputManager = new WInputManager(viewer);

    ToolManager toolManager = context.toolManager;
    ObjectSelector tool = toolManager.getTool(ObjectSelector.class);
    toolManager.activate(tool);

    return panel;
  }

  @Override
  public void onStatusChanged(boolean status)
  {
    EnvironmentManager environmentManager = context.environmentManager;
    // Display runs while holding the environment manager's monitor, so it does not overlap other
    // blocks synchronized on that object; it runs on every call, even when the status is
    // unchanged.
    synchronized (environmentManager)
    {
      environmentManager.display();
    }
    if (enabled != status)
    {
      enabled = status;
      JComponent component = getControl();
      if (status)
      {
        component.setCursor(savedCursor);
      } else
      {
        savedCursor = component.getCursor();

        component.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      }
    }
  }
}
