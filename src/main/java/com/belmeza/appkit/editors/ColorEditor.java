/*
 * Edits one color through a swatch button that opens a color dialog and, when built with alpha, a
 * slider for the alpha channel. The RGB part lives in the color field and on the button icon,
 * while the alpha is read from the slider whenever the color is requested. Dialog picks and slider
 * moves fire COLOR_PROPERTY to the listeners registered here; setColor does not, because the
 * updating flag mutes slider events while it sets the slider.
 */
package com.belmeza.appkit.editors;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.openide.util.NbBundle;

/**
 * Editor for a single color with an optional alpha value.
 */
public class ColorEditor implements ActionListener, PropertyChangeListener
{
    /**
     * Name of color property of this editor (sole purpose of this editor.)
     */
    public static final String COLOR_PROPERTY = "color";
    /**
     * Holds the listeners added through addPropertyChangeListener and is the source of every
     * COLOR_PROPERTY event.
     */
    private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    // editor body
    private JComponent panel;
    private JButton colorButton;
    /**
     * Null unless the constructor was given alpha true, and each use outside the slider callback
     * checks for that.
     */
    private ValueSliderEditor alphaEditor;
    /**
     * Color shown on the button; setColor stores it with alpha stripped, and getColor takes the
     * alpha from the slider instead.
     */
    private Color color;
    // status
    private boolean updating = false;

    public ColorEditor(boolean alpha)
    {
        colorButton = new JButton();
        colorButton.setMargin(new Insets(2, 2, 2, 2));
        colorButton.addActionListener(this);

        panel = new javax.swing.JPanel(new GridBagLayout());
        panel.add(colorButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 4), 0, 0));
        if(alpha)
        {
            alphaEditor = new ValueSliderEditor(1);
            // getColor and propertyChange multiply the slider value by 255, so the slider works on
            // a 0 to 1 scale for alpha.
            alphaEditor.init(0, 1, 1);
            panel.add(alphaEditor.getControl(), new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 4), 0, 0));

            alphaEditor.addPropertyChangeListener(this);
        }
        panel.setOpaque(false);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        changeSupport.removePropertyChangeListener(listener);
    }

    public JComponent getControl()
    {
        return panel;
    }

    public void clear()
    {
    }

    public void setEnabled(boolean status)
    {
        colorButton.setEnabled(status);
        if(alphaEditor != null)
        {
            alphaEditor.setEnabled(status);
        }
    }

    public void actionPerformed(ActionEvent e)
    {
        Color color;
        // The dialog starts from the current color including its alpha; a null result leaves the
        // editor and its listeners untouched.
        if((color = ColorDialog.show(NbBundle.getMessage(this.getClass(), "LBL_Color_Title"), getColor())) != null)
        {
            Color old = this.color;
            applyColor(color);
            changeSupport.firePropertyChange(COLOR_PROPERTY, old, this.color);
        }
    }

    public Color getColor()
    {
        if(alphaEditor != null)
        {
            // Example: a slider value of 0.5 gives Math.round(127.5) = 128.
            int val = Math.round(alphaEditor.getValue() * 255);
            return new java.awt.Color(color.getRed(), color.getGreen(), color.getBlue(), val);
        }
        return color;
    }

    public void setColor(Color color)
    {
        // Alpha is dropped from the stored color and handed to the slider instead, e.g. alpha 128
        // becomes 128 / 255 ≈ 0.502.
        applyColor(new java.awt.Color(color.getRed(), color.getGreen(), color.getBlue()));
        if(alphaEditor != null)
        {
            // While updating is true, propertyChange ignores any slider event this call triggers,
            // so setColor fires no COLOR_PROPERTY event.
            updating = true;
            alphaEditor.setValue(color.getAlpha() / 255f);
            updating = false;
        }
    }

    private void applyColor(Color color)
    {
        this.color = color;
        // draw3DRect covers width + 1 by height + 1 pixels, so the 32 by 16 frame needs the 33 by
        // 17 image.
        BufferedImage bimg = new BufferedImage(33, 17, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2 = bimg.createGraphics();
        g2.setColor(color);
        g2.fillRect(0, 0, 32, 16);
        g2.setColor(color);
        g2.draw3DRect(0, 0, 32, 16, false);
        g2.dispose();
        colorButton.setIcon(new ImageIcon(bimg));
    }

    public void propertyChange(PropertyChangeEvent evt)
    {
        if(!updating)
        {
            // Other slider properties are ignored; only a value change replaces the alpha of the
            // stored color.
            if(evt.getPropertyName().equals(ValueSliderEditor.PROP_VALUE))
            {
                Color old = color;
                int val = Math.round(alphaEditor.getValue() * 255);
                color = new java.awt.Color(color.getRed(), color.getGreen(), color.getBlue(), val);
                changeSupport.firePropertyChange(COLOR_PROPERTY, old, color);
            }
        }
    }
}
