package com.belmeza.te.ui;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

/**
 * Panel of the project window that holds the 3D view; the animation document keeps it so the
 * view's surroundings can be reached from the document.
 */
public class OverlayPanel extends JPanel {

    /**
     * The view is added at CENTER, so BorderLayout stretches it to fill the whole panel.
     */
    public OverlayPanel(Component view) {
        super(new BorderLayout());
        add(view, BorderLayout.CENTER);
    }
}
