/*
 * Edits a camera-move instruction: its duration, camera position, target and up vector, plus a
 * button that fills the three vectors from the viewer's current camera. setTarget binds the panel
 * to a WMoveCameraElement and listens to it, so changes made elsewhere refresh the matching
 * editor. apply rolls the document back, writes the committed values, records them as one undoable
 * edit and runs the element again. getDefault hands out one shared panel, created lazily.
 */
package com.belmeza.te.nodes.panels;

import com.belmeza.appkit.cookies.PropertyEditor;
import com.belmeza.appkit.editors.FloatEditor;
import com.belmeza.appkit.utils.LayoutHelper;
import com.belmeza.te.AnimationDocument;
import com.belmeza.te.undo.InstructionStateEdit;
import com.belmeza.tnglib.runtime.elements.WMoveCameraElement;
import com.belmeza.viewer.WCameraInfo;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.openide.util.NbBundle;

public class MoveCameraPanel extends PropertyPanel
  implements PropertyEditor, ActionListener, PropertyChangeListener
{
  private FloatEditor durationEditor = new FloatEditor();
  /**
   * Each vector editor holds three components, which apply reads back as a vector through
   * toW3Vector.
   */
  private FloatEditor positionEditor = new FloatEditor(3);
  private FloatEditor targetEditor = new FloatEditor(3);
  private FloatEditor upEditor = new FloatEditor(3);
  private JButton grabCameraButton = new JButton();
  private WMoveCameraElement element;
  private static MoveCameraPanel defaultInstance;

  public MoveCameraPanel()
  {
    ResourceBundle bundle = NbBundle.getBundle(getClass());
    grabCameraButton.setText(bundle.getString("LBL_VALUES_FROM_VIEW"));
    grabCameraButton.addActionListener(this);
    LayoutHelper layoutHelper = new LayoutHelper(this, false);
    layoutHelper.addRow(bundle.getString("LBL_DURATION"), durationEditor.getControl(), true, false);
    layoutHelper.addRow(bundle.getString("LBL_POSITION"), positionEditor.getControl(), true, false);
    layoutHelper.addRow(bundle.getString("LBL_TARGET"), targetEditor.getControl(), true, false);
    layoutHelper.addRow(bundle.getString("LBL_UP_VERSOR"), upEditor.getControl(), true, false);
    JPanel smallPanel = new JPanel(new GridBagLayout());
    // The button sits alone in its own grid panel with no fill and an 8-pixel top gap, anchored
    // top-right (anchor 12 is NORTHEAST).
    smallPanel.add(grabCameraButton, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, 12, 0, new Insets(8, 0, 0, 0), 0, 0));
    layoutHelper.addRow(smallPanel, true, false);
  }

  /**
   * Any object that is not a WMoveCameraElement, null included, unbinds the panel.
   */
  public void setTarget(Object target)
  {
    if ((target instanceof WMoveCameraElement))
      bindElement((WMoveCameraElement)target);
    else
      bindElement(null);
  }

  private void bindElement(WMoveCameraElement element)
  {
    // Binding the element that is already bound does nothing, so the editors keep any unsaved
    // input. Otherwise the listener moves from the old element to the new one before reset reloads
    // the editors.
    if (element != this.element)
    {
      if (this.element != null)
        this.element.removePropertyChangeListener(this);

      this.element = element;

      if (this.element != null)
        this.element.addPropertyChangeListener(this);

      reset();
    }
  }

  public void apply()
  {
    if (element != null)
    {
      AnimationDocument ad = getAnimationDocument();
      // The edit is created before rollback and the setters, and end is called after them, so it
      // spans the whole change.
      InstructionStateEdit edit = new InstructionStateEdit(element, ad);
      ad.rollback();

      // When an editor's commit returns false, that property stays unchanged on the element.
      if (durationEditor.commit())
        element.setDuration(durationEditor.getValue());

      if (positionEditor.commit())
        element.setPosition(positionEditor.toW3Vector());

      if (targetEditor.commit())
        element.setTarget(targetEditor.toW3Vector());

      if (upEditor.commit())
        element.setUp(upEditor.toW3Vector());

      edit.end();
      // The finished edit is registered for undo, the document is marked modified, and exec runs
      // the element again with its new values.
      ad.getUndoRedoManager().addEditAndNotify(edit);
      ad.setModified(true);
      ad.exec(element);
    }
  }

  private void enableEditors(boolean enabled)
  {
    durationEditor.setEnabled(enabled);
    positionEditor.setEnabled(enabled);
    upEditor.setEnabled(enabled);
    targetEditor.setEnabled(enabled);
  }

  public void reset()
  {
    if (element != null)
    {
      durationEditor.setValue(element.getDuration());
      positionEditor.setValue(element.getPosition());
      upEditor.setValue(element.getUp());
      targetEditor.setValue(element.getTarget());
      // The editors are enabled only while an element is bound. With no element, reset clears and
      // disables them.
      enableEditors(true);
    }
    else
    {
      durationEditor.clear();
      positionEditor.clear();
      upEditor.clear();
      targetEditor.clear();
      enableEditors(false);
    }
  }

  public Component getControl()
  {
    return this;
  }

  /**
   * Button handler: reads the viewer's camera as a look-at triple into a WCameraInfo and fills
   * only the three vector editors. Nothing reaches the element until apply runs.
   */
  public void actionPerformed(ActionEvent e)
  {
    AnimationDocument ad = getAnimationDocument();
    WCameraInfo cameraInfo = new WCameraInfo();
    ad.getViewer().getCameraManager().getCamera().getModelViewMatrixAsLookAt(cameraInfo);
    positionEditor.setValue(cameraInfo.cameraPosition);
    targetEditor.setValue(cameraInfo.targetPosition);
    upEditor.setValue(cameraInfo.up);
  }

  /**
   * Creates the shared panel on the first call and returns the same one afterwards.
   */
  public static MoveCameraPanel getDefault()
  {
    if (defaultInstance == null)
      defaultInstance = new MoveCameraPanel();

    return defaultInstance;
  }

  /**
   * Refreshes only the editor that matches the changed property and ignores other names. It reads
   * element directly, because the listener is registered only on the bound element.
   */
  public void propertyChange(PropertyChangeEvent evt)
  {
    String name = evt.getPropertyName();

    if ("duration".equals(name))
    {
      durationEditor.setValue(element.getDuration());
    }
    else if ("position".equals(name))
    {
      positionEditor.setValue(element.getPosition());
    }
    else if ("target".equals(name))
    {
      targetEditor.setValue(element.getTarget());
    }
    else
    {
      if (!"up".equals(name))
        return;

      upEditor.setValue(element.getUp());
    }
  }
}
