/*
 * Names the two bounding-volume kinds held in the type field.
 */
package com.belmeza.geometry.bounding;

public enum WBVType {
    SPHERE,
    OBB
}
