/*
 * Adds an arc size field for round rectangles to the styled shape editor; the field is applied,
 * reset and laid out after the base fields.
 */
package com.belmeza.te.nodes.panels;

import com.belmeza.appkit.editors.FloatEditor;
import com.belmeza.appkit.utils.LayoutHelper;
import com.belmeza.tnglib.runtime.widgets.shapes.RoundRect;
import com.belmeza.tnglib.runtime.widgets.shapes.StyledShape;

import org.openide.util.NbBundle;

public class RoundRectShapeEditor extends StyledShapeEditor {
    protected RoundRect roundRect;
    protected FloatEditor arcSize = new FloatEditor();

    public void setShape(RoundRect shape) {
        // Stored before the base setShape is called, because that calls the overridden reset,
        // which reads roundRect.
        roundRect = shape;
        setShape((StyledShape) roundRect);
    }

    @Override
    public void apply() {
        super.apply();
        // The base fields are applied first either way; the arc size is written only when its
        // commit returns true.
        if (roundRect != null && arcSize.commit()) {
            roundRect.setArcSize(arcSize.getValue());
        }
    }

    @Override
    public void reset() {
        super.reset();
        if (roundRect != null) {
            arcSize.setValue(roundRect.getArcSize());
        }
        else {
            arcSize.clear();
        }
    }

    protected void createControl(LayoutHelper layoutHelper) {
        super.createControl(layoutHelper);
        layoutHelper.addRow(NbBundle.getMessage(getClass(), "LBL_ARC_SIZE"), arcSize.getControl(), true, false);
    }
}
