/*
 * Resolves a reference id to a collision structure for an object in the environment. The structure
 * is created on the first request and cached per reference-system object. Each structure wraps a
 * single box taken from the axis-aligned bounds of the object's geometrical body. A listener keeps
 * the box in step with later moves.
 */
package com.belmeza.collision.utils;

import com.belmeza.collision.IWResourceHandler;
import com.belmeza.collision.WCollisionStructure;
import com.belmeza.collision.geometries.WBox;
import com.belmeza.core.AWRS;
import com.belmeza.core.WEnvironment;
import com.belmeza.core.elements.WGeometricalBody;
import com.belmeza.geometry.bounding.WOBB;

import java.util.HashMap;
import java.util.Map;

public class WEnvironmentResource implements IWResourceHandler {

  private final WEnvironment environment;
  private Map<AWRS, WCollisionStructure> structures = new HashMap<AWRS, WCollisionStructure>();

  public WEnvironmentResource(WEnvironment environment) {
    super();
    this.environment = environment;
  }

  @Override
  public WCollisionStructure getResource(String referenceId) {
    // recupero l'ogetto
    AWRS awrs = environment.getObject(referenceId);
    if (awrs != null) {
      // controllo la mappa
      WCollisionStructure wcs = structures.get(awrs);
      if (wcs == null) {
        wcs = createStructure(awrs);
        // A stored null still reads back as null, so createStructure runs again on the next
        // request for that object.
        structures.put(awrs, wcs);
      }
      return wcs;
    }
    return null;
  }

  private WCollisionStructure createStructure(AWRS rs) {
    WGeometricalBody body = WGeometricalBody.getBody(rs);
    if (body != null) {
      // creo la collision structure
      WOBB obb = WOBB.createAxisAligned(body.getBounds());
      WBox geometry = new WBox(obb.center, obb.x, obb.y, obb.z);
      // listener per aggiornare la geometria se cambia la trasformazione
      new WRSListenerAdapter(rs, geometry);
      // assegno id e user data
      geometry.setId("CS_" + rs.getId());
      geometry.setUserData(rs);

      return new WCollisionStructure(geometry);
    }
    return null;
  }

}
