/*
 * Mutable snapshot of a named camera, holding its eye position, target and up vector, with a
 * multi-line and a one-line text form.
 */
package com.belmeza.viewer;

import com.belmeza.matrix.W3Vector;

public final class WCameraInfo {

    public String name;
    public W3Vector cameraPosition;
    public W3Vector targetPosition;
    public W3Vector up;

    /**
     * Each instance starts with three separate new vectors; name stays null until it is set.
     */
    public WCameraInfo() {
        cameraPosition = new W3Vector();
        targetPosition = new W3Vector();
        up = new W3Vector();
    }

    /**
     * Lists position and target only, each coordinate on its own line with three decimals,
     * right-aligned in a 10-character field with a leading space for positive values; the name and
     * up vector are left out.
     */
    public String getDescription() {
        StringBuilder str = new StringBuilder();
        str.append("Camera position:\n");
        str.append(String.format("  X=% 10.3f\n", cameraPosition.x));
        str.append(String.format("  Y=% 10.3f\n", cameraPosition.y));
        str.append(String.format("  Z=% 10.3f\n", cameraPosition.z));
        str.append("Target position:\n");
        str.append(String.format("  X=% 10.3f\n", targetPosition.x));
        str.append(String.format("  Y=% 10.3f\n", targetPosition.y));
        str.append(String.format("  Z=% 10.3f\n", targetPosition.z));
        return str.toString();
    }

    @Override
    public String toString() {
        StringBuilder str = new StringBuilder();
        str.append("Position(");
        str.append(String.format("X=%.3f; ", cameraPosition.x));
        str.append(String.format("Y=%.3f; ", cameraPosition.y));
        str.append(String.format("Z=%.3f)", cameraPosition.z));
        str.append(" Target(");
        str.append(String.format("X=%.3f; ", targetPosition.x));
        str.append(String.format("Y=%.3f; ", targetPosition.y));
        str.append(String.format("Z=%.3f)", targetPosition.z));
        str.append(" Up(");
        str.append(String.format("X=%.3f; ", up.x));
        str.append(String.format("Y=%.3f; ", up.y));
        str.append(String.format("Z=%.3f)", up.z));
        return str.toString();
    }

}
