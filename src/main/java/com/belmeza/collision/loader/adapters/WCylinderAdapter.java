/*
 * Converts a binding cylinder description into a WCylinder, passing its radius and height to the
 * constructor in that order.
 */
package com.belmeza.collision.loader.adapters;

import com.belmeza.binding.collision.XCylinderType;
import com.belmeza.binding.collision.XGeometryType;
import com.belmeza.collision.geometries.AWGeometry;
import com.belmeza.collision.geometries.WCylinder;
import com.belmeza.collision.loader.AWAdapter;

public class WCylinderAdapter extends AWAdapter {

  /* (non-Javadoc)
   * @see com.belmeza.collision.loader.AWAdapter#adapt(com.belmeza.binding.collision.XGeometryType)
   */
  @Override
  protected AWGeometry adapt(XGeometryType geometryType) {
    if (geometryType instanceof XCylinderType) {
      XCylinderType xc = (XCylinderType) geometryType;
      return new WCylinder(xc.getRadius(), xc.getHeight());
    }
    // Any geometry that is not an XCylinderType gives null rather than an exception, so callers
    // must check the result.
    return null;
  }

}
