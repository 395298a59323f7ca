/*
 * Converts a binding capsule description into a WCapsule built from its radius and height.
 */
package com.belmeza.collision.loader.adapters;

import com.belmeza.binding.collision.XCapsuleType;
import com.belmeza.binding.collision.XGeometryType;
import com.belmeza.collision.geometries.AWGeometry;
import com.belmeza.collision.geometries.WCapsule;
import com.belmeza.collision.loader.AWAdapter;

public class WCapsuleAdapter extends AWAdapter {

  /* (non-Javadoc)
   * @see com.belmeza.collision.loader.AWAdapter#adapt(com.belmeza.binding.collision.XGeometryType)
   */
  @Override
  protected AWGeometry adapt(XGeometryType geometryType) {
    if (geometryType instanceof XCapsuleType) {
      XCapsuleType xc = (XCapsuleType) geometryType;
      return new WCapsule(xc.getRadius(), xc.getHeight());
    }
    // Any geometry that is not an XCapsuleType gives null rather than an exception, so callers
    // must check the result before using it.
    return null;
  }

}
