/*
 * Converts a binding box description into a WBox built from its X, Y and Z values.
 */
package com.belmeza.collision.loader.adapters;

import com.belmeza.binding.collision.XBoxType;
import com.belmeza.binding.collision.XGeometryType;
import com.belmeza.collision.geometries.AWGeometry;
import com.belmeza.collision.geometries.WBox;
import com.belmeza.collision.loader.AWAdapter;

public class WBoxAdapter extends AWAdapter {

  /* (non-Javadoc)
   * @see com.belmeza.collision.loader.AWAdapter#adapt(com.belmeza.binding.collision.XGeometryType)
   */
  @Override
  protected AWGeometry adapt(XGeometryType geometryType) {
    if (geometryType instanceof XBoxType) {
      XBoxType xbox = (XBoxType) geometryType;
      return new WBox(xbox.getX(), xbox.getY(), xbox.getZ());
    }
    // Any input that is not an XBoxType yields null, so callers must check the result before using
    // it.
    return null;
  }

}
