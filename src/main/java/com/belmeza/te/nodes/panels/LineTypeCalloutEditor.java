/*
 * Edits a line callout's style, color, thickness and scale through a panel of editors that the
 * constructor builds and getControl hands out. reset copies the bound callout's values into the
 * controls and apply writes them back. Both act only when the inherited callout is a LineCallout,
 * so for any other callout apply does nothing.
 */
package com.belmeza.te.nodes.panels;

import com.belmeza.appkit.editors.ColorEditor;
import com.belmeza.appkit.editors.FloatEditor;
import com.belmeza.appkit.editors.IntEditor;
import com.belmeza.appkit.utils.LayoutHelper;
import com.belmeza.tnglib.runtime.widgets.callouts.LineCallout;

import java.util.ResourceBundle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.openide.util.NbBundle;

public class LineTypeCalloutEditor extends CalloutTypeEditor
{
  protected ColorEditor colorEditor = new ColorEditor(false);
  protected FloatEditor sizeEditor = new FloatEditor();
  protected IntEditor scaleEditor = new IntEditor();
  private JComboBox styleCombo = new JComboBox();
  private JPanel controlPanel = new JPanel();

  public LineTypeCalloutEditor()
  {
    // The combo lists every LineStyle constant, which lets reset select the callout's current
    // style by value.
    styleCombo.setModel(new DefaultComboBoxModel(LineCallout.LineStyle.values()));
    ResourceBundle bundle = NbBundle.getBundle(getClass());
    // Rows appear in the order they are added: style, color, thickness, scale.
    LayoutHelper layoutHelper = new LayoutHelper(controlPanel, false);
    layoutHelper.addRow(bundle.getString("LBL_STYLE"), styleCombo, true, false);
    layoutHelper.addRow(bundle.getString("LBL_COLOR"), colorEditor.getControl(), false, false);
    layoutHelper.addRow(bundle.getString("LBL_THICKNESS"), sizeEditor.getControl(), true, false);
    layoutHelper.addRow(bundle.getString("LBL_SCALE"), scaleEditor.getControl(), true, false);
  }

  public void apply()
  {
    if (callout instanceof LineCallout)
    {
      LineCallout lineCallout = (LineCallout)callout;
      lineCallout.setColor(colorEditor.getColor());

      // A write depends on commit: when commit returns false, the callout keeps its old size or
      // scale, while color and style are still written.
      if (sizeEditor.commit())
        lineCallout.setSize(sizeEditor.getValue());

      if (scaleEditor.commit())
        lineCallout.setScale(scaleEditor.getValue());

      lineCallout.setStyle((LineCallout.LineStyle)styleCombo.getSelectedItem());
    }
  }

  public void reset()
  {
    if (callout instanceof LineCallout)
    {
      LineCallout lineCallout = (LineCallout)callout;
      colorEditor.setColor(lineCallout.getColor());
      sizeEditor.setValue(lineCallout.getSize());
      scaleEditor.setValue(lineCallout.getScale());
      styleCombo.setSelectedItem(lineCallout.getStyle());
    }
    else
    {
      // With no line callout, the three editors are emptied and the style combo keeps its last
      // selection.
      colorEditor.clear();
      sizeEditor.clear();
      scaleEditor.clear();
    }
  }

  /**
   * Turns all four controls on or off together.
   */
  public void setState(boolean enabled)
  {
    colorEditor.setEnabled(enabled);
    scaleEditor.setEnabled(enabled);
    sizeEditor.setEnabled(enabled);
    styleCombo.setEnabled(enabled);
  }

  public JComponent getControl()
  {
    return controlPanel;
  }
}
