/*
 * Renders a preview for a one-item material list offscreen and checks that the item receives an
 * icon. The renderer is then released with destroy.
 */
package com.belmeza.ge.ui.materials;

import static org.junit.Assert.assertNotNull;

import com.belmeza.geometry.visual.WAppearance;

import java.util.Arrays;

import org.junit.Test;

/**
 * Renders a material preview into the offscreen pbuffer the renderer stand-in gives.
 */
public class PreviewRendererOffscreenTest
{
    @Test
    public void rendersAnIconForEachItemThenDestroys()
    {
        MaterialLibrary.Item item = new MaterialLibrary.Item();
        item.appearance = new WAppearance();
        PreviewRendererOffscreen renderer = new PreviewRendererOffscreen();
        renderer.render(Arrays.asList(item));
        assertNotNull(item.icon);
        renderer.destroy();
    }
}
