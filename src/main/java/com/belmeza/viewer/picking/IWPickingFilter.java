/*
 * Decides, body by body, whether picking may consider it.
 */
package com.belmeza.viewer.picking;

import com.belmeza.core.elements.WGeometricalBody;

public interface IWPickingFilter {
    boolean isPickable( WGeometricalBody body );
}
