/*
 * Fills preview icons for material items, then releases rendering resources.
 */
package com.belmeza.ge.ui.materials;

import java.util.List;

interface PreviewRenderer
{
    void render(List<MaterialLibrary.Item> items);

    void destroy();
}
