/*
 * Receives the body after its overlay appearance, visual scale, overlay transparency or shading
 * mode changes.
 */
package com.belmeza.core.elements;

public interface IWAppearanceListener
{

    void overlayAppearanceChanged(WGeometricalBody body);

    void visualScaleChanged(WGeometricalBody body);

    void overlayTransparencyChanged(WGeometricalBody body);

    void shadingModeChanged(WGeometricalBody body);
}
