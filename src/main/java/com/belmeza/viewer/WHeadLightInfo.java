/*
 * Light settings plus a global ambient colour, which defaults to grey 0.2 and whose setter sets
 * all three channels to one value.
 */
package com.belmeza.viewer;

import com.belmeza.geometry.visual.WColor;

public class WHeadLightInfo extends WBasicLightInfo {

    public final WColor globalAmbientColor;

    public WHeadLightInfo() {
        this.globalAmbientColor = new WColor(0.2f, 0.2f, 0.2f);
    }

    public void setGlobalAmbientIntensity(float intensity) {
        this.globalAmbientColor.setColor(intensity, intensity, intensity);
    }
    
}
