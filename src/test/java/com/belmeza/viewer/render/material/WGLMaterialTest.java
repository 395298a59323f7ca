/*
 * Merges an overlay into a red appearance twice in a row and checks that both merges give the same
 * blended opacity and shininess.
 */
package com.belmeza.viewer.render.material;

import static org.junit.Assert.assertEquals;

import com.belmeza.core.elements.WOverlayAppearance;
import com.belmeza.geometry.visual.WAppearance;

import java.awt.Color;

import org.junit.Test;

public class WGLMaterialTest {

    @Test
    public void mergeBlendsTransparencyAndShininessFromTheAppearanceEveryTime() {
        WAppearance appearance = new WAppearance(Color.RED);
        appearance.transparency = 0.2f;
        appearance.shininess = 10;
        WOverlayAppearance overlay = new WOverlayAppearance();
        overlay.transparency = 0.8f;
        overlay.transparencyOverlay = 0.5f;
        overlay.shininess = 50;
        overlay.shininessOverlay = 0.5f;
        WGLMaterial material = new WGLMaterial();

        // Half way between the appearance and the overlay, and the same again on a second merge.
        for (int i = 0; i < 2; i++) {
            material.merge(appearance, overlay);
            assertEquals(0.5f, material.opacity, 1e-6f);
            // Shininess 10 and 50 at overlay weight 0.5 give 10 + 0.5 × (50 − 10) = 30.
            assertEquals(30, material.shininess);
        }
    }
}
