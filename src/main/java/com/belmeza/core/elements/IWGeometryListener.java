/*
 * Receives a body when its geometry is reported as changed.
 */
package com.belmeza.core.elements;

public interface IWGeometryListener {

    void geometryChanged(WGeometricalBody body);

}
