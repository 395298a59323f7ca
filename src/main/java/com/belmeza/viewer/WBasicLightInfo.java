/*
 * Plain holder for a light's colours and attenuation terms. Defaults are black ambient, white
 * diffuse and white specular, with constant attenuation 1 and no linear or quadratic falloff.
 */
package com.belmeza.viewer;

import com.belmeza.geometry.visual.WColor;

public class WBasicLightInfo {
    
    /**
     * The colour fields are final, and the setters change their components in place, so anyone
     * holding these references sees each change.
     */
    public final WColor ambientColor;
    public final WColor diffuseColor;
    public final WColor specularColor;
    
    public float constantAttenuation;
    public float linearAttenuation;
    public float quadraticAttenuation;
    
    public WBasicLightInfo() {
        this.ambientColor = new WColor(0f, 0f, 0f);
        this.diffuseColor = new WColor(1f, 1f, 1f);
        this.specularColor = new WColor(1f, 1f, 1f);
        this.constantAttenuation = 1f;
        this.linearAttenuation = 0f;
        this.quadraticAttenuation = 0f;
    }
        
    /**
     * Sets a grey level; for example, 0.3 gives RGB (0.3, 0.3, 0.3).
     */
    public void setAmbientIntensity(float intensity) {
        this.ambientColor.setColor(intensity, intensity, intensity);
    }

    public void setDiffuseIntensity(float intensity) {
        this.diffuseColor.setColor(intensity, intensity, intensity);
    }

    public void setSpecularIntensity(float intensity) {
        this.specularColor.setColor(intensity, intensity, intensity);
    }    
    
}
