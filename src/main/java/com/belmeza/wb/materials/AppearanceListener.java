package com.belmeza.wb.materials;

import com.belmeza.geometry.visual.WAppearance;

/**
 * Told when the user picks or edits an appearance in the material or appearance editor.
 */
interface AppearanceListener
{
    /**
     * @param appearance the new appearance; the editors reuse the instance, so copy it to keep it
     */
    void appearanceChanged (WAppearance appearance);
}
