/*
 * Stand-in for net.java.dev.colorchooser.ColorChooser (the colorchooser library of
 * java.net, not served by any Maven registry): a colour swatch button. Clicking it opens the
 * Swing colour chooser; the chosen colour is set and reported as the bound property "color".
 */
package net.java.dev.colorchooser;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JColorChooser;
import javax.swing.JComponent;

public class ColorChooser extends JComponent {
    private Color color = Color.BLACK;

    public ColorChooser() {
        setPreferredSize(new Dimension(24, 24));
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                Color c = JColorChooser.showDialog(ColorChooser.this, "Colour", color);
                if (c != null) {
                    setColor(c);
                }
            }
        });
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        Color old = this.color;
        this.color = color;
        repaint();
        firePropertyChange("color", old, color);
    }

    @Override
    protected void paintComponent(Graphics g) {
        g.setColor(color);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(Color.DARK_GRAY);
        g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
    }
}
