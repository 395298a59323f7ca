/*
 * Context action bound to a WViewerProvider. The no-argument constructor uses the global actions
 * context, and createContextAwareInstance builds a new instance for a given Lookup. performAction
 * copies the environment's bounding volume onto the viewer and prints its center and its x, y and
 * z fields to the status line.
 */
package com.belmeza.appkit.camera;

import com.belmeza.appkit.api.WViewerProvider;
import com.belmeza.appkit.utils.AKContextAction;
import com.belmeza.geometry.bounding.WOBB;
import com.belmeza.viewer.WViewer;

import java.awt.event.ActionEvent;

import javax.swing.Action;

import org.openide.awt.StatusDisplayer;
import org.openide.util.Lookup;
import org.openide.util.Utilities;

/**
 * Updates the viewer's bounding volume from its environment and reports it
 * in the status line.
 */
public final class UpdateBvAction extends AKContextAction<WViewerProvider> {

    public UpdateBvAction() {
        this(Utilities.actionsGlobalContext());
    }

    public UpdateBvAction(Lookup context) {
        super(context);
        configure(this, "UpdateBvAction");
    }

    @Override
    public Class<WViewerProvider> contextClass() {
        return WViewerProvider.class;
    }

    public Action createContextAwareInstance(Lookup actionContext) {
        return new UpdateBvAction(actionContext);
    }

    @Override
    protected final void performAction(ActionEvent e, WViewerProvider vp) {
        // Nothing happens when the context holds no provider or the provider has no viewer.
        if (vp != null) {
            WViewer viewer = vp.getViewer();

            if (viewer != null) {
                WOBB obb = viewer.getEnvironment().getBoundingVolume();

                viewer.setBoundingVolume(obb);

                // The OBB's x, y and z fields are printed under the label size.
                StatusDisplayer.getDefault().setStatusText("Bounding volume"
                        + " center=(" + obb.center.x + " " + obb.center.y + " "
                        + obb.center.z + ") size=(" + obb.x + " " + obb.y + " "
                        + obb.z + ")");
            }
        }
    }

}
