package com.belmeza.collision.geometries;

/**
 * These enumerations are used for geometry type enumerations.
 */
public enum WGeometryType {
    /**
     * WGeometryType: order matters only to switches over getType in the collides methods.
     */
    BOX,
    SPHERE,
    CYLINDER,
    CAPSULE,
    TRIMESH
}
