/*
 * Captures a rendered frame to an image file by adding a one-shot renderer that writes the camera
 * viewport from inside render, removes itself, and posts a callback to the AWT event thread.
 */
package com.belmeza.te;

import com.sun.opengl.util.Screenshot;
import com.belmeza.viewer.IWRenderer;
import com.belmeza.viewer.WView;
import com.belmeza.viewer.WViewer;

import java.awt.EventQueue;
import java.awt.Rectangle;
import java.io.File;

import javax.media.opengl.GL;

import org.openide.util.Exceptions;

public class ScreenshotSupport {
    private WViewer viewer;

    public ScreenshotSupport(WViewer viewer) {
        new Object();
        this.viewer = viewer;
    }

    public void screenshot(File file, Runnable callback) {
        // screenshot returns before anything is written; the write happens in render, and the
        // callback signals that it has finished.
        ScreenshotRenderer renderer = new ScreenshotRenderer(file, callback);
        renderer.callback = callback;
        viewer.getRootRenderer().addRenderer(renderer);
        viewer.getView().forceRefresh();
    }

    final class ScreenshotRenderer implements IWRenderer {
        private File file;
        private Runnable callback;

        public ScreenshotRenderer(File file, Runnable callback) {
            this.file = file;
            this.callback = callback;
        }

        @Override
        public final synchronized void render(GL gl, WView view) {
            // With a null file nothing is written, yet the renderer is still removed and the
            // callback queued. Write errors are printed and the callback still runs.
            if (file != null) {
                // save screen shot
                try {
                    Rectangle vp = view.getCamera().viewport;
                    Screenshot.writeToFile(file, vp.x, vp.y, vp.width, vp.height, true);

                } catch(Exception ex) {
                    Exceptions.printStackTrace(ex);
                }
            }
            viewer.getRootRenderer().removeRenderer(this);
            if (callback != null) {
                EventQueue.invokeLater(callback);
            }
        }

        @Override
        public final int getLayer() {
          // Reports the largest possible int as its layer.
          return Integer.MAX_VALUE;
        }
    }
}
