/*
 * Base editor for a styled shape's background, border colour, border size and empty border size.
 * setShape loads the shape through reset, and apply writes the fields back. getControl builds the
 * form once through createControl, which subclasses extend with their own rows.
 */
package com.belmeza.te.nodes.panels;

import com.belmeza.appkit.editors.ColorEditor;
import com.belmeza.appkit.editors.FloatEditor;
import com.belmeza.appkit.utils.LayoutHelper;
import com.belmeza.tnglib.runtime.widgets.shapes.StyledShape;

import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.openide.util.NbBundle;

public abstract class StyledShapeEditor {
    protected StyledShape shape;
    protected FloatEditor borderSize = new FloatEditor();
    protected FloatEditor emptyBorderSize = new FloatEditor();
    protected ColorEditor borderColor = new ColorEditor(false);
    protected ColorEditor backgroundColor = new ColorEditor(true);
    protected JComponent control;

    public StyledShape getShape() {
        return shape;
    }

    public void setShape(StyledShape shape) {
        this.shape = shape;
        // reset can be overridden, so subclasses must set their own shape fields before calling
        // this.
        reset();
    }

    public void apply() {
        // Colours are always written, but a size is written only when its commit returns true;
        // otherwise the shape keeps its current size.
        if (shape != null) {
            shape.setBackground(backgroundColor.getColor());
            shape.setBorderColor(borderColor.getColor());
            if (borderSize.commit()) {
                shape.setBorderSize(borderSize.getValue());
            }
            if (emptyBorderSize.commit()) {
                shape.setEmptyBorderSize(emptyBorderSize.getValue());
            }
        }
    }

    public void reset() {
        if (shape != null) {
            backgroundColor.setColor(shape.getBackground());
            borderColor.setColor(shape.getBorderColor());
            borderSize.setValue(shape.getBorderSize());
            emptyBorderSize.setValue(shape.getEmptyBorderSize());
        } else {
            // With no shape, every field is cleared.
            backgroundColor.clear();
            borderColor.clear();
            borderSize.clear();
            emptyBorderSize.clear();
        }
    }

    protected void createControl(LayoutHelper layoutHelper) {
        ResourceBundle bundle = NbBundle.getBundle(getClass());
        layoutHelper.addRow(bundle.getString("LBL_BACKGROUND"), backgroundColor.getControl(), true, false);
        layoutHelper.addRow(bundle.getString("LBL_BORDER_COLOR"), borderColor.getControl(), false, false);
        layoutHelper.addRow(bundle.getString("LBL_BORDER_SIZE"), borderSize.getControl(), true, false);
        layoutHelper.addRow(bundle.getString("LBL_EMPTY_BORDER_SIZE"), emptyBorderSize.getControl(), true, false);
    }

    public JComponent getControl() {
        // Built on the first call and reused afterwards, so createControl runs once per editor.
        if (control == null) {
            control = new JPanel();
            createControl(new LayoutHelper(control, false));
        }
        return control;
    }
}
