/*
 * Edits a rotation in radians through three controls: an angle in degrees, a count of whole turns
 * from 0 to 100, and a direction toggle whose selected state means counterclockwise, i.e.
 * negative. getValue combines them into one radian value, and setValue splits a radian value back
 * into the three controls.
 */
package com.belmeza.te.nodes.panels;

import com.belmeza.appkit.editors.FloatEditor;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;

import net.miginfocom.swing.MigLayout;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

public class WidgetRotationEditor {
    private FloatEditor             angleEditor = new FloatEditor();
    private JSpinner                turnsSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 100, 1));
    private JToggleButton           directionToggle = new JToggleButton();
    
    private JComponent              control;
    
    
    public WidgetRotationEditor() {
        // setup the clockwise/counter clockwise toggle
        directionToggle.setIcon(ImageUtilities.loadImageIcon(
                NbBundle.getMessage(getClass(), "ICN_ROTATE_CW"), false));
        directionToggle.setSelectedIcon(ImageUtilities.loadImageIcon(
                NbBundle.getMessage(getClass(), "ICN_ROTATE_CCW"), false));
        directionToggle.setMargin(new Insets(2, 2, 2, 2));
        // A new editor starts as counterclockwise, whereas clear() leaves the toggle unselected.
        directionToggle.setSelected(true);
        directionToggle.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent e) {
                // hack to simply "reverse" the current value
                angleEditor.setValue(360.0f - angleEditor.getValue());
            }
        });

        // create the ui
        JPanel panel = new JPanel(new MigLayout("insets 0, fillx", "[fill|min!|min!]")); //NOI18N
        panel.add(angleEditor.getControl());
        panel.add(directionToggle);
        panel.add(turnsSpinner);
        
        control = panel;
    }
    
    
    public Component getControl() {
        return control;
    }

    
    public void clear() {
        angleEditor.clear();
        turnsSpinner.setValue(0);
        directionToggle.setSelected(false);
    }

    
    public void setEnabled(boolean flag) {
        angleEditor.setEnabled(flag);
        turnsSpinner.setEnabled(flag);
        directionToggle.setEnabled(flag);
    }
    
    
    /** commits any changes made to the angle editor and returns a rotation value */
    public float getValue() {
        // get the angle
        float rad = 0.0f;
        if (angleEditor.commit()) {
            // If the angle text fails to commit, the angle contributes 0 and only the turns count.
            rad = (float)Math.toRadians(angleEditor.getValue());
        }
        
        // add the turns
        float turns = ((Number)turnsSpinner.getValue()).floatValue();
        
        // reverse if counterclockwise
        if (directionToggle.isSelected()) {
            rad = -rad;
            turns = -turns;
        }
        
        // Example: angle 90, 1 turn, toggle selected gives -π/2 + (-1)(2π) ≈ -7.854.
        return (float)(rad + turns * 2.0 * Math.PI);
    }

    
    /** resets the rotation layouts values to match the rotation angle */
    public void setValue(float rad) {
        // get the degrees
        float sign = rad < 0.0f ? -1.0f : 1.0f;
        // Example: -7.854 rad gives deg ≈ -450, rem 90 and turns 1; the toggle is selected and the
        // angle is |-450 + 360| = 90, which round-trips the getValue example.
        float deg = (float)Math.toDegrees(rad);
        float rem = Math.abs(deg) % 360.0f;
        int turns = (int)Math.floor((Math.abs(deg) - rem) / 360.0f);
        
        // sync ui
        directionToggle.setSelected(rad < 0.0f);
        turnsSpinner.setValue(turns);
        angleEditor.setValue(Math.abs(deg - sign * turns * 360.0f));
    }

    
    /**
     * Only the angle text needs committing; the spinner and toggle hold their values directly.
     */
    public boolean commit() {
        return angleEditor.commit();
    }
}
