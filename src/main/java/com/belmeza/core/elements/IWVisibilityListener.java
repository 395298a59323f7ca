/*
 * Receives a body after its visibility or pickability is set.
 */
package com.belmeza.core.elements;

public interface IWVisibilityListener
{

    void visibilityChanged(WGeometricalBody body);
}
