/*
 * Caches icons by name: the first getIcon call for a name loads it through ApplicationResources
 * and stores it in a HashMap, and later calls return the stored icon.
 */
package com.belmeza.ge.common;



import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

public class AKIconCache
{
    private final ApplicationResources iconSource;
    private Map<String, ImageIcon> iconCache = new HashMap<String, ImageIcon>();

    public AKIconCache(ApplicationResources iconSource)
    {
        this.iconSource = iconSource;
    }

    public ImageIcon getIcon(String name)
    {
        ImageIcon icon = iconCache.get(name);
        // A null result from the source is stored but still reads as a miss, so a missing icon is
        // requested from the source again on every call.
        if (icon == null)
        {
            icon = iconSource.getIcon(name);
            iconCache.put(name, icon);
        }
        return icon;
    }
}
