/*
 * Edits an overlay color together with an optional factor, where a negative factor means the
 * overlay is off. The check box turns the color button and factor slider on or off,
 * getOverlayFactor reports -1 while it is unchecked, and setOverlayFactor maps a negative input
 * back to the unchecked state. The controls are built lazily by getControl, so it must run before
 * the other methods that use them.
 */
package com.belmeza.appkit.editors;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import org.openide.util.NbBundle;

/**
 * The editor for both the overlay color and its factor toggling the overlay on
 * and off.
 *
 */
public class OverlayColorEditor
{
    private JCheckBox checkBox;
    private JButton colorButton;
    private ValueSliderEditor factorEditor;
    private JPanel panel;
    // variables
    private Color color;

    /**
     * Returns a control for this editor.
     *
     * @return Component
     */
    public java.awt.Component getControl()
    {
        // Built once; later calls return the same panel.
        if(panel == null)
        {
            checkBox = new javax.swing.JCheckBox();
            checkBox.addActionListener(new ActionListener()
            {

                public final void actionPerformed(ActionEvent e)
                {
                    // Keeps the color button and slider enabled only while the box is checked.
                    setFactorEnabled(checkBox.isSelected());
                }
            });

            factorEditor = new ValueSliderEditor(1);
            // getOverlayFactor returns this slider's value as it is whenever the box is checked.
            factorEditor.init(0, 1, .5f);
            factorEditor.setSliderToolTip(NbBundle.getMessage(this.getClass(), "HNT_Overlay_Factor"));

            colorButton = new javax.swing.JButton();
            colorButton.addActionListener(new ColorPickerAction());
            colorButton.setMargin(new Insets(2, 2, 2, 2));

            panel = new javax.swing.JPanel(new java.awt.GridBagLayout());
            panel.add(checkBox, new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 0, 4), 0, 0));
            panel.add(colorButton, new java.awt.GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 0, 4), 0, 0));
            panel.add(factorEditor.getControl(), new java.awt.GridBagConstraints(2, 0, 1, 1, 1.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 0, 0, 0), 0, 0));
            panel.setOpaque(false);
        }
        return panel;
    }

    /**
     * Action class for opening this editors color picker.
     */
    final class ColorPickerAction implements ActionListener
    {
        private OverlayColorEditor owner = OverlayColorEditor.this;

        public final void actionPerformed(ActionEvent e)
        {
            Color color;
            // The dialog opens on the current color, and a null result leaves it unchanged; no
            // event is fired because this editor has no listeners.
            if((color = ColorDialog.show(NbBundle.getMessage(this.getClass(), "LBL_Color_Title"), owner.getColor())) != null)
            {
                owner.setColor(color);
            }
        }
    }

    public Color getColor()
    {
        return color;
    }

    public float getOverlayFactor()
    {
        if(checkBox.isSelected())
        {
            return factorEditor.getValue();
        }
        // -1 is the off marker, matching the negative case in setOverlayFactor.
        return -1;
    }

    public void setColor(Color color)
    {
        this.color = color;
        // draw3DRect covers width + 1 by height + 1 pixels, so the 32 by 16 frame fills the whole
        // 33 by 17 image.
        java.awt.image.BufferedImage bimg = new java.awt.image.BufferedImage(33, 17, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g2 = bimg.createGraphics();
        g2.setColor(color);
        g2.fillRect(0, 0, 32, 16);
        g2.setColor(color);
        g2.draw3DRect(0, 0, 32, 16, false);
        g2.dispose();
        colorButton.setIcon(new ImageIcon(bimg));
    }

    public void setOverlayFactor(float factor)
    {
        // Example: -1 unchecks the box and disables the button and slider without touching the
        // slider value; 0.3 checks the box, enables both and sets the slider to 0.3.
        if(factor < 0)
        {
            setFactorEnabled(false);
            checkBox.setSelected(false);
            return;
        }

        setFactorEnabled(true);
        checkBox.setSelected(true);
        factorEditor.setValue(factor);
    }

    private void setFactorEnabled(boolean set)
    {
        // enable sub controls according to the check
        factorEditor.setEnabled(set);
        // Changes only the enabled state; callers set the check box themselves to keep it in step.
        colorButton.setEnabled(set);
    }
}
