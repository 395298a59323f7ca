package com.belmeza.ge.common;

import java.awt.Dimension;

import javax.swing.JComponent;

/**
 * A small empty gap between the parts of a {@link RowLayout} panel.
 */
public class SpacerComponent extends JComponent
{
    public SpacerComponent()
    {
        // Square, so it gives the same 4 pixel gap in either RowLayout axis when added with weight
        // 0.
        Dimension size = new Dimension(4, 4);
        setPreferredSize(size);
        setMinimumSize(size);
    }
}
