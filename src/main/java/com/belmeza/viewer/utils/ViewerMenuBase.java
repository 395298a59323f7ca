/*
 * Base for viewer context menus. It attaches one mouse listener to the viewer's GL drawable, and
 * that listener passes every press and release to handlePopup in the subclass.
 */
package com.belmeza.viewer.utils;

import com.belmeza.viewer.WViewer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

abstract class ViewerMenuBase
{
    protected final WViewer viewer;

    public ViewerMenuBase(WViewer viewer)
    {
        this.viewer = viewer;
        // The field initializer for mouseListener runs before this constructor body, so the
        // listener is already set when it is registered here.
        viewer.getView().getGLAutoDrawable().addMouseListener(this.mouseListener);
    }

    protected abstract void handlePopup(MouseEvent event);

    private MouseListener mouseListener = new MouseAdapter()
    {
        // Both press and release are forwarded because the popup-trigger gesture arrives on press
        // on some platforms and on release on others.
        @Override
        public void mousePressed(MouseEvent event)
        {
            ViewerMenuBase.this.handlePopup(event);
        }

        @Override
        public void mouseReleased(MouseEvent event)
        {
            ViewerMenuBase.this.handlePopup(event);
        }
    };
}
