/*
 * Shows the given statistics in a report dialog laid as a 200-pixel-high strip along the bottom of
 * the viewer control, as wide as the viewer, and made visible from the constructor.
 */
package com.belmeza.ge.ui.support;

import com.belmeza.ge.domain.Stats;
import com.belmeza.ge.common.ReportDialog;

import com.belmeza.ge.ui.ApplicationContext;

import java.awt.Dimension;
import java.awt.Point;

import javax.swing.JComponent;

public class StatisticsDialog extends ReportDialog {

    public StatisticsDialog (ApplicationContext context, Stats statistics) {
        super(context.window, context.services);
        publish(statistics);

        JComponent viewerContainer = context.window.getPage().getViewerViewControl();
        Dimension viewerSize = viewerContainer.getSize();
        Point location = viewerContainer.getLocationOnScreen();

        final int HEIGHT = 200;

        // A viewer with its top at 100 and a height of 600 puts the strip at y = 500.
        setLocation(location.x, location.y + viewerSize.height - HEIGHT);
        setSize(viewerSize.width, HEIGHT);
        setVisible(true);
    }
}
