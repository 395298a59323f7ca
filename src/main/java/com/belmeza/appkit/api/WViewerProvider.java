package com.belmeza.appkit.api;

import com.belmeza.viewer.WViewer;

/**
 * Put in a lookup by whatever owns a 3D viewer, so context actions can reach it.
 */
public interface WViewerProvider {
    /**
     * The viewer that context actions found through this provider act on.
     */
    WViewer getViewer();
}
