/*
 * Shading styles a body can use; DEFAULT is a body's initial mode.
 */
package com.belmeza.core.elements;

public enum WShadingMode {

    DEFAULT,
    SHADED,
    WIREFRAME,
    HIDDEN_LINES,
    SCREENDOOR
}
