/*
 * Builds custom cursors from resources, using "<name>.cursor" for the image and "<name>.hotspot"
 * as an "x,y" hotspot, and caches them by name. A missing icon returns null and is not cached, so
 * the lookup is retried on every call.
 */
package com.belmeza.ge.ui.views;

import com.belmeza.ge.common.ApplicationResources;


import java.awt.Cursor;
import java.awt.Point;
import java.awt.Toolkit;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

public class CursorBuilder {
  private final ApplicationResources resources;

  private final Map<String, Cursor> cursorCache = new HashMap<String, Cursor>();

  public CursorBuilder(final ApplicationResources resources) {
    this.resources = resources;
  }

  public Cursor getCursor(final String name) {
    Cursor cursor = cursorCache.get(name);
    
    if (cursor == null) {
      ImageIcon icon = resources.getIcon(name + ".cursor");
      String hotspot = resources.getString(name + ".hotspot");
      
      Point point;
      // A missing hotspot, or one that does not split into exactly two parts, falls back to (0,0):
      // "5,7" gives (5,7), while "5" or "1,2,3" give (0,0).
      if (hotspot == null || hotspot.split(",").length != 2) {
        point = new Point(0, 0);
      } else {
        String[] chunks = hotspot.split(",");
        int x = parseCoordinate(chunks[0]);
        int y = parseCoordinate(chunks[1]);
        point = new Point(x, y);
      }

      if (icon != null) {
        cursor = Toolkit.getDefaultToolkit().createCustomCursor(icon.getImage(), point, name);
        cursorCache.put(name, cursor);
      }
    }

    return cursor;
  }
 
  /**
   * Text that is not an integer becomes 0; there is no trimming, so " 7" gives 0 and "a,7" yields
   * the point (0,7).
   */
  private static int parseCoordinate(String c) {
    int result;
    try {
      result = Integer.parseInt(c);
    } catch (NumberFormatException e) {
      result = 0;
    }
    return result;
  }
}
