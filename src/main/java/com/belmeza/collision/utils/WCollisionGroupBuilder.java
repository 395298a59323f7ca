/*
 * Registers pairs of geometric bodies in a collision group. Each body's reference-system id is
 * resolved to a collision structure through the resource handler, and the pair is added only when
 * both ids resolve.
 */
package com.belmeza.collision.utils;

import com.belmeza.collision.IWResourceHandler;
import com.belmeza.collision.WCollisionGroup;
import com.belmeza.collision.WCollisionStructure;
import com.belmeza.core.elements.WGeometricalBody;

public class WCollisionGroupBuilder {

  private final WCollisionGroup group;
  private final IWResourceHandler resourceHandler;

  public WCollisionGroupBuilder(WCollisionGroup group, IWResourceHandler resourceHandler) {
    super();
    this.group = group;
    this.resourceHandler = resourceHandler;
  }

  public void addCollisionPair(WGeometricalBody body1, WGeometricalBody body2) {
    // recupero xids
    String cs1Xid = body1.getRefSys().getId();
    String cs2Xid = body2.getRefSys().getId();

    WCollisionStructure cs1 = resourceHandler.getResource(cs1Xid);
    WCollisionStructure cs2 = resourceHandler.getResource(cs2Xid);
    // If either structure is missing, the pair is skipped. Each missing id is reported on standard
    // error instead of being thrown.
    if (cs1 != null && cs2 != null) {
      group.addCollisionPair(cs1, cs2);
    } else {
      if (cs1 == null) {
        System.err.println("Unable to create collision structure for " + cs1Xid);
      }
      if (cs2 == null) {
        System.err.println("Unable to create collision structure for " + cs2Xid);
      }
    }
  }

}
