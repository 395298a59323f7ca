/*
 * Extends the styled-shape editor with arrow geometry: head length and width, shaft length and
 * width, position and orientation. Each overriding method calls its superclass version first, so
 * the base style rows and values are handled before the arrow ones, and the arrow fields are used
 * only once setShape has been given an ArrowShape.
 */
package com.belmeza.te.nodes.panels;

import com.belmeza.appkit.editors.FloatEditor;
import com.belmeza.appkit.utils.LayoutHelper;
import com.belmeza.tnglib.runtime.widgets.shapes.ArrowShape;
import com.belmeza.tnglib.runtime.widgets.shapes.Orientation;
import com.belmeza.tnglib.runtime.widgets.shapes.StyledShape;

import java.util.ResourceBundle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

import org.openide.util.NbBundle;

public class ArrowShapeEditor extends StyledShapeEditor {

    protected ArrowShape arrow;
    protected FloatEditor arHeadL;
    protected FloatEditor arHeadW;
    protected FloatEditor arShaftL;
    protected FloatEditor arShaftW;
    protected FloatEditor arPosition;
    protected JComboBox arOrientation;

    public ArrowShapeEditor() {
        super();
        arHeadL = new FloatEditor();
        arHeadW = new FloatEditor();
        arShaftL = new FloatEditor();
        arShaftW = new FloatEditor();
        arPosition = new FloatEditor();
        arOrientation = new JComboBox();
        // The combo lists every Orientation value, so any orientation an arrow holds can be
        // selected.
        arOrientation.setModel(new DefaultComboBoxModel(Orientation.values()));
    }

    public void setShape(ArrowShape arrow) {
        this.arrow = arrow;
        // The cast picks the StyledShape overload in the superclass, so this call does not recurse
        // into itself; the arrow reference is kept here for the arrow-only fields.
        setShape((StyledShape) arrow);
    }

    @Override
    public void apply() {
        super.apply();
        // Numeric values change only when their editor commits, while the orientation is written
        // on every apply from the current combo selection.
        if (arrow != null) {
            if (arHeadL.commit()) arrow.setArrowHeadLenght(arHeadL.getValue());
            if (arHeadW.commit()) arrow.setArrowHeadWidth(arHeadW.getValue());
            if (arShaftL.commit()) arrow.setArrowShaftLenght(arShaftL.getValue());
            if (arShaftW.commit()) arrow.setArrowShaftWidth(arShaftW.getValue());
            if (arPosition.commit()) arrow.setArrowPosition(arPosition.getValue());
            arrow.setArrowOrientation((Orientation)arOrientation.getSelectedItem());
         }
    }

    @Override
    public void reset() {
        super.reset();
        if (arrow != null) {
            arHeadL.setValue(arrow.getArrowHeadLenght());
            arHeadW.setValue(arrow.getArrowHeadWidth());
            arShaftL.setValue(arrow.getArrowShaftLenght());
            arShaftW.setValue(arrow.getArrowShaftWidth());
            arPosition.setValue(arrow.getArrowPosition());
            arOrientation.setSelectedItem(arrow.getArrowOrientation());
        } else {
            arHeadL.clear();
            arHeadW.clear();
            arShaftL.clear();
            arShaftW.clear();
            arPosition.clear();
        }
    }

    @Override
    protected void createControl(LayoutHelper lh) {
        // Arrow rows are appended after the rows the superclass adds to the same layout.
        super.createControl(lh);
        ResourceBundle bundle = NbBundle.getBundle(getClass());
        lh.addRow(bundle.getString("LBL_HEAD_LENGHT"), arHeadL.getControl(), true, false);
        lh.addRow(bundle.getString("LBL_HEAD_WIDTH"), arHeadW.getControl(), true, false);
        lh.addRow(bundle.getString("LBL_SHAFT_LENGHT"), arShaftL.getControl(), true, false);
        lh.addRow(bundle.getString("LBL_SHAFT_WIDTH"), arShaftW.getControl(), true, false);
        lh.addRow(bundle.getString("LBL_POSITION"), arPosition.getControl(), true, false);
        lh.addRow(bundle.getString("LBL_ORIENTATION"), arOrientation, true, false);
    }
}
