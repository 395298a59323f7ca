/*
 * Edits a joint-move instruction: its duration, the joint id and the target value for that joint.
 * When a joint id is chosen, refreshForJoint looks the joint up in the document's environment and
 * sets up the value editor, as a slider when the joint has both limits. apply rolls back, writes
 * duration, id and value as one undoable edit and runs the element again. While apply runs,
 * adjusting is set, so change events fired during the writes do not rebuild the value editor.
 * getDefault shares one panel, created lazily.
 */
package com.belmeza.te.nodes.panels;

import com.belmeza.appkit.cookies.PropertyEditor;
import com.belmeza.appkit.editors.FloatEditor;
import com.belmeza.appkit.editors.ValueSliderEditor;
import com.belmeza.appkit.utils.LayoutHelper;
import com.belmeza.core.AWJointVariable;
import com.belmeza.core.WEnvironment;
import com.belmeza.te.AnimationDocument;
import com.belmeza.te.undo.InstructionStateEdit;
import com.belmeza.tnglib.runtime.elements.WMoveJointElement;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;

import org.openide.util.NbBundle;

public class MoveJointPanel extends PropertyPanel
  implements PropertyEditor, PropertyChangeListener
{
  private FloatEditor durationEditor = new FloatEditor();
  private ValueSliderEditor valueEditor = new ValueSliderEditor(3);
  private JointIdEditor jointIdEditor = new JointIdEditor();
  /**
   * True only while apply writes to the element; refreshForJoint does nothing while it is set.
   */
  private boolean adjusting = false;

  private WMoveJointElement element = null;
  private static MoveJointPanel defaultInstance;

  public MoveJointPanel()
  {
    ResourceBundle bundle = NbBundle.getBundle(getClass());
    LayoutHelper layoutHelper = new LayoutHelper(this, false);
    layoutHelper.addRow(bundle.getString("LBL_DURATION"), durationEditor.getControl(), true, false);
    layoutHelper.addRow(bundle.getString("LBL_JOINT_ID"), jointIdEditor.getControl(), true, false);
    layoutHelper.addRow(bundle.getString("LBL_VALUE"), valueEditor.getControl(), true, false);
    // The value editor stays disabled until a joint id resolves to a joint.
    enableValueEditor(false);
    // Choosing a different id in the joint editor reconfigures the value editor at once, before
    // anything is applied.
    jointIdEditor.addPropertyChangeListener(new PropertyChangeListener()
    {
      public final void propertyChange(PropertyChangeEvent evt)
      {
        if (evt.getPropertyName().equals("value"))
          MoveJointPanel.this.refreshForJoint((String)evt.getNewValue());
      }
    });
  }

  public void setTarget(Object target)
  {
    if ((target instanceof WMoveJointElement))
      bindElement((WMoveJointElement)target);
    else
      bindElement((WMoveJointElement)null);
  }

  private void bindElement(WMoveJointElement element)
  {
    if (element != this.element)
    {
      if (this.element != null) {
        this.element.removePropertyChangeListener(this);
      }
      this.element = element;

      if (this.element != null)
      {
        this.element.addPropertyChangeListener(this);
        // The id editor is configured from the document only when an element is bound.
        jointIdEditor.configure(getAnimationDocument());
      }
      reset();
    }
  }

  public void apply()
  {
    if (element != null)
    {
      AnimationDocument ad = getAnimationDocument();
      String sid = jointIdEditor.getValue();
      // With a null or empty joint id, apply does nothing at all, and the duration is not written
      // either.
      if ((sid != null) && (sid.length() > 0))
      {
        adjusting = true;
        InstructionStateEdit edit = new InstructionStateEdit(element, ad);
        ad.rollback();

        if (durationEditor.commit())
          element.setDuration(durationEditor.getValue());

        element.setJointId(sid);
        // The value is written without a commit check, unlike the duration.
        element.setValue(valueEditor.getValue());
        edit.end();
        ad.getUndoRedoManager().addEditAndNotify(edit);
        ad.setModified(true);
        ad.exec(element);
        adjusting = false;
      }
    }
  }

  private void enableValueEditor(boolean enabled)
  {
    valueEditor.setEnabled(enabled);
  }

  public void reset()
  {
    if (element != null)
    {
      durationEditor.setValue(element.getDuration());
      String sid = element.getJointId();
      jointIdEditor.setValue(sid);
      // Calling refreshForJoint here reuses its joint lookup to set up the value editor for the
      // element's joint.
      refreshForJoint(sid);
    }
    else
    {
      durationEditor.clear();
      valueEditor.clear();
      refreshForJoint((String)null);
    }
  }

  private void refreshForJoint(String sid)
  {
    if (!adjusting)
    {
      AWJointVariable joint = null;

      if ((sid != null) && (!sid.isEmpty()))
      {
        AnimationDocument document = getAnimationDocument();
        WEnvironment env = document.getEnvironment();
        joint = env.getJointVariable(sid);
      }

      // Needs both a resolved joint and a bound element. Otherwise the value editor is cleared
      // and disabled, and with no bound element the duration and id editors are cleared too.
      if ((joint != null) && (element != null))
      {
        enableValueEditor(true);
        boolean showSlider = false;

        // The slider is used only when both limits apply. For example, lower -90, upper 90 and
        // home 0 give a slider over -90..90 with home 0. If only one limit is used, the slider is
        // turned off and the value is typed in.
        if ((joint.useLowerLimit) && (joint.useUpperLimit))
        {
          showSlider = true;
          valueEditor.init((float)joint.lowerLimit, (float)joint.upperLimit, (float)joint.home);
        }

        valueEditor.enableSlider(showSlider);
        // The element's stored value is shown whether or not the slider is on.
        valueEditor.setValue((float)element.getValue());
      }
      else
      {
        enableValueEditor(false);
        if (element == null)
        {
          durationEditor.clear();
          jointIdEditor.clear();
        }
        valueEditor.clear();
      }
    }
  }

  /**
   * Mirrors changes made elsewhere. A jointId change reloads the id and rebuilds the value editor,
   * a value change only re-runs refreshForJoint, and any other name is ignored.
   */
  public void propertyChange(PropertyChangeEvent evt)
  {
    String name = evt.getPropertyName();

    if ("duration".equals(name))
    {
      durationEditor.setValue(element.getDuration());
    }
    else if ("jointId".equals(name))
    {
      String sid = element.getJointId();
      jointIdEditor.setValue(sid);
      refreshForJoint(sid);
    }
    else
    {
      if (!"value".equals(name))
        return;

      String sid = element.getJointId();
      refreshForJoint(sid);
    }
  }

  public Component getControl()
  {
    return this;
  }

  /**
   * Creates the shared panel on the first call and returns the same one afterwards.
   */
  public static MoveJointPanel getDefault()
  {
    if (defaultInstance == null)
      defaultInstance = new MoveJointPanel();

    return defaultInstance;
  }
}
