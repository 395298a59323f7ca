/*
 * Swing action base that fits the viewer camera to one fixed WCameraPosition. A listener on the
 * global WViewerProvider keeps the viewer field current and enables the action only while a viewer
 * exists. When invoked, it fits to the box of the global AKObjectSelection if there is one, and
 * otherwise calls the fit overload without a box. It then animates the resulting task, so
 * subclasses only have to choose the position.
 */
package com.belmeza.appkit.camera;

import com.belmeza.appkit.api.WViewerProvider;
import com.belmeza.appkit.picking.AKObjectSelection;
import com.belmeza.appkit.utils.AKListenerSupport;
import com.belmeza.geometry.WBounds;
import com.belmeza.geometry.bounding.WOBB;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.viewer.WViewer;
import com.belmeza.viewer.camera.WCameraManager;
import com.belmeza.viewer.camera.WCameraPosition;
import com.belmeza.viewer.camera.WCameraTask;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;
import org.openide.util.Utilities;

public abstract class CameraFit extends AbstractAction {

    /**
     * Written by the provider listener and read by actionPerformed; while it is null the action
     * stays disabled.
     */
    WViewer                viewer;

    // Default animation time.
    private long           duration = 200;

    private WCameraPosition position;

    /**
     * Name and icon come from the bundle of the concrete subclass, keyed by its simple name:
     * CameraFitTopAction reads CTL_CameraFitTopAction and ICN_CameraFitTopAction, and getString
     * throws MissingResourceException when a key is absent.
     */
    public CameraFit(WCameraPosition pos) {
        position = pos;

        // Set global context providing listener
        new AKListenerSupport(WViewerProvider.class, true) {

            @Override
            protected final void changed(Object newValue) {
                WViewerProvider vp = (WViewerProvider)newValue;
                viewer = vp != null ? vp.getViewer() : null;
                // enabled only while a viewer is available
                CameraFit.this.setEnabled(viewer != null);
            }
        };

        ResourceBundle bundle = NbBundle.getBundle(getClass());
        final String name = getClass().getSimpleName();

        putValue(NAME, bundle.getString("CTL_" + name));

        String iconBase = bundle.getString("ICN_" + name);

        putValue(SMALL_ICON, ImageUtilities.loadImageIcon(iconBase, false));
        putValue("iconBase", iconBase);

        // set initial value
        setEnabled(false);
    }

    public void actionPerformed(ActionEvent ae) {
        // A click that arrives while no viewer is set does nothing.
        if (viewer != null) {
            // Take selection from global context
            AKObjectSelection sel = Utilities.actionsGlobalContext().lookup(
                    AKObjectSelection.class);

            WCameraManager cm = viewer.getCameraManager();
            WCameraTask task;

            if (sel != null) {
                WBounds bounds = sel.getLocalBounds();
                WHMatrix matrix = new WHMatrix();

                sel.getAbsoluteTransform(matrix);

                // The local bounds become an axis-aligned box, which is then moved by the absolute
                // transform, so the fit uses where the selection sits in the scene.
                WOBB obb = WOBB.createAxisAligned(bounds);

                obb.transform(matrix);

                task = cm.fit(position, obb, duration);
            } else {
                task = cm.fit(position, duration);
            }

            cm.animate(task, null);
        }
    }

}
