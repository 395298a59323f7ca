/*
 * Converts a binding sphere description into a WSphere built from its radius alone.
 */
package com.belmeza.collision.loader.adapters;

import com.belmeza.binding.collision.XGeometryType;
import com.belmeza.binding.collision.XSphereType;
import com.belmeza.collision.geometries.AWGeometry;
import com.belmeza.collision.geometries.WSphere;
import com.belmeza.collision.loader.AWAdapter;

public class WSphereAdapter extends AWAdapter {

  /* (non-Javadoc)
   * @see com.belmeza.collision.loader.AWAdapter#adapt(com.belmeza.binding.collision.XGeometryType)
   */
  @Override
  protected AWGeometry adapt(XGeometryType geometryType) {
    if (geometryType instanceof XSphereType) {
      XSphereType xsphere = (XSphereType) geometryType;
      return new WSphere(xsphere.getRadius());
    }
    // Any geometry that is not an XSphereType gives null rather than an exception, so a null
    // result must be handled by the caller.
    return null;
  }

}
