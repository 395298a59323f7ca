package com.belmeza.appkit.editors;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * Given any number of components, maintains a decoration card to give the user
 * a visual feedback about position of those controls by drawing a red rounded
 * frame around each of them.
 * <p>
 * Add a repaint command into the move event of corresponding elements or
 * their parents to keep the frames in place.
 *
 */
public class ErrorsDecorator
{
    /**
     * Frames are drawn in insertion order. remove drops only the first occurrence of a component
     * added twice.
     */
    private List<Component> components;
    private OverlayPanel overlay;

    public ErrorsDecorator()
    {
        components = new ArrayList<Component>();
        overlay = new OverlayPanel();
    }

    public void add(Component control)
    {
        components.add(control);
    }

    public void remove(Component control)
    {
        components.remove(control);
    }

    public void clear()
    {
        components.clear();
    }

    public JComponent getControl()
    {
        return overlay;
    }

    public void repaint()
    {
        overlay.repaint();
    }

    /**
     * This overlay is transparent. Component bounds are in their parent's coordinates, so the
     * frames line up only when the overlay shares that coordinate space.
     */
    class OverlayPanel extends JComponent
    {
        private Stroke stroke;
        private RenderingHints hints;

        OverlayPanel()
        {
            super();
            stroke = new java.awt.BasicStroke(2);
            hints = new java.awt.RenderingHints(java.awt.RenderingHints.KEY_ANTIALIASING, java.awt.RenderingHints.VALUE_ANTIALIAS_ON);
            setOpaque(false);
        }

        @Override
        public void paint(Graphics g)
        {
            // Hints, stroke and color are set on the same object that g refers to, so the
            // drawRoundRect call on g below uses them.
            Graphics2D g2 = (Graphics2D)g;
            g2.setRenderingHints(hints);
            g2.setStroke(stroke);
            g2.setColor(Color.RED);

            for(Component component : components)
            {
                Rectangle rect = component.getBounds();
                // Subtracting 1 keeps the frame inside the component's bounds. For example, a
                // 100x20 control gets a 99x19 frame.
                g.drawRoundRect(rect.x, rect.y, rect.width - 1, rect.height - 1, 4, 4);
            }
        }
    }
}
