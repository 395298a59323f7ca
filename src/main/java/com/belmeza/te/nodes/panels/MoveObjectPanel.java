/*
 * Edits an object-move instruction: its duration, object id, translation, and a rotation given as
 * an axis (origin and versor) plus an angle. The angle is shown in degrees but stored in radians.
 * Binding an element also points the axis editor at the document's viewer and activates it. apply
 * wraps all writes in one undoable edit, marks the document modified and runs the element again.
 * Property events from the bound element keep the editors in step with changes made elsewhere.
 */
package com.belmeza.te.nodes.panels;

import com.belmeza.appkit.cookies.PropertyEditor;
import com.belmeza.appkit.editors.AxisEditor;
import com.belmeza.appkit.editors.FloatEditor;
import com.belmeza.appkit.utils.LayoutHelper;
import com.belmeza.matrix.W3Vector;
import com.belmeza.te.AnimationDocument;
import com.belmeza.te.undo.InstructionStateEdit;
import com.belmeza.tnglib.runtime.elements.WMoveObjectElement;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;

import org.openide.util.NbBundle;

public class MoveObjectPanel extends PropertyPanel
  implements PropertyEditor, PropertyChangeListener
{
  private FloatEditor durationEditor = new FloatEditor();
  private ObjectIdEditor objectId = new ObjectIdEditor();
  private FloatEditor translationEditor = new FloatEditor(3);
  private AxisEditor axisEditor = new AxisEditor();
  private FloatEditor rotationAngleEditor = new FloatEditor();
  private WMoveObjectElement element;
  private static MoveObjectPanel defaultInstance;

  public MoveObjectPanel()
  {
    ResourceBundle bundle = NbBundle.getBundle(getClass());
    LayoutHelper layoutHelper = new LayoutHelper(this, false);
    layoutHelper.addRow(bundle.getString("LBL_DURATION"), durationEditor.getControl(), true, false);
    layoutHelper.addRow(bundle.getString("LBL_OBJECT_ID"), objectId.getControl(), true, false);
    layoutHelper.addRow(bundle.getString("LBL_TRANSLATION"), translationEditor.getControl(), true, false);
    layoutHelper.addRow(bundle.getString("LBL_ROTATION"), rotationAngleEditor.getControl(), true, false);
    layoutHelper.addRow(axisEditor.getControl(), true, true);
  }

  public void setTarget(Object target)
  {
    if ((target instanceof WMoveObjectElement))
      bindElement((WMoveObjectElement)target);
    else
      bindElement(null);
  }

  private void bindElement(WMoveObjectElement element)
  {
    if (element != this.element)
    {
      // The document stays null when unbinding, so objectId.configure then receives null.
      AnimationDocument document = null;

      if (this.element != null)
        this.element.removePropertyChangeListener(this);

      this.element = element;

      if (this.element != null)
      {
        // Only with a bound element is the axis editor given the viewer and activated.
        this.element.addPropertyChangeListener(this);
        document = getAnimationDocument();
        axisEditor.setViewer(document.getViewer());
        axisEditor.activate();
      }
      // The object id editor is reconfigured on every rebind, including when the panel is unbound.
      objectId.configure(document);
      reset();
    }
  }

  /**
   * Stops the axis editor and the object id editor before the inherited deactivate runs.
   */
  public void deactivate()
  {
    axisEditor.deactivate();
    objectId.deactivate();
    super.deactivate();
  }

  public void apply()
  {
    if (element != null)
    {
      AnimationDocument ad = getAnimationDocument();
      InstructionStateEdit edit = new InstructionStateEdit(element, ad);
      ad.rollback();

      if (durationEditor.commit())
        element.setDuration(durationEditor.getValue());

      // The object id is written without a commit check, unlike the numeric fields.
      element.setObjectId(objectId.getValue());

      if (translationEditor.commit())
        element.setTranslation(translationEditor.toW3Vector());

      W3Vector origin = axisEditor.getOrigin();
      W3Vector versor = axisEditor.getVersor();

      // The axis is written only when both origin and versor are set. Otherwise the element keeps
      // its previous rotation axis.
      if ((origin != null) && (versor != null))
      {
        element.setRotationOrigin(origin);
        element.setRotationVersor(versor);
      }

      // The entered degrees become radians; for example, 90 is stored as about 1.5708.
      if (rotationAngleEditor.commit())
        element.setRotationAngle((float)Math.toRadians(rotationAngleEditor.getValue()));

      edit.end();
      ad.getUndoRedoManager().addEditAndNotify(edit);
      ad.setModified(true);
      ad.exec(element);
    }
  }

  private void enableEditors(boolean enabled)
  {
    durationEditor.setEnabled(enabled);
    objectId.setEnabled(enabled);
    translationEditor.setEnabled(enabled);
    axisEditor.setEnabled(enabled);
    rotationAngleEditor.setEnabled(enabled);
  }

  public void reset()
  {
    if (element != null)
    {
      durationEditor.setValue(element.getDuration());
      objectId.setValue(element.getObjectId());
      translationEditor.setValue(element.getTranslation());
      W3Vector rotationOrigin = element.getRotationOrigin();
      W3Vector rotationVersor = element.getRotationVersor();

      // If either part of the axis is missing, the axis editor is cleared, but the angle is still
      // shown.
      if ((rotationOrigin != null) && (rotationVersor != null))
        axisEditor.setAxis(rotationOrigin, rotationVersor);
      else
        axisEditor.clear();
      // Stored radians are shown in degrees; for example, 3.14159 appears as about 180.
      rotationAngleEditor.setValue((float)Math.toDegrees(element.getRotationAngle()));
      enableEditors(true);
    }
    else
    {
      durationEditor.clear();
      objectId.clear();
      translationEditor.clear();
      axisEditor.clear();
      rotationAngleEditor.clear();
      enableEditors(false);
    }
  }

  /**
   * A change to either rotationOrigin or rotationVersor reloads the whole axis using both current
   * values.
   */
  public void propertyChange(PropertyChangeEvent evt)
  {
    String name = evt.getPropertyName();

    if ("duration".equals(name))
      durationEditor.setValue(element.getDuration());
    else if ("objectId".equals(name))
      objectId.setValue(element.getObjectId());
    else if ("translation".equals(name))
      translationEditor.setValue(element.getTranslation());
    else if ("rotationAngle".equals(name))
      rotationAngleEditor.setValue((float)Math.toDegrees(element.getRotationAngle()));
    else if (("rotationOrigin".equals(name)) || ("rotationVersor".equals(name)))
      axisEditor.setAxis(element.getRotationOrigin(), element.getRotationVersor());
  }

  public Component getControl()
  {
    return this;
  }

  /**
   * Creates the shared panel on the first call and returns the same one afterwards.
   */
  public static MoveObjectPanel getDefault()
  {
    if (defaultInstance == null)
      defaultInstance = new MoveObjectPanel();

    return defaultInstance;
  }
}
