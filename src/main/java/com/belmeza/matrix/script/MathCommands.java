/*
 * Exposes factory methods for vectors, axis-angle rotations, homogeneous matrices and plane
 * equations to the script interpreter. Script angles are in degrees and converted to radians.
 */
package com.belmeza.matrix.script;

import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WAxisAngle;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.matrix.WPlaneEquation;
import com.belmeza.script.CommandsProvider;
import com.belmeza.script.ScriptInterpreter;

public class MathCommands extends CommandsProvider {
    public static final double PI = Math.PI;

    @Override
    public String getName() {
        return "math";
    }

    @Override
    protected void configure(ScriptInterpreter interpreter) throws Exception {
        // Registers this object under the name "math", so scripts reach these methods through that
        // variable.
        interpreter.setVariable(getName(), this);
    }

    /* Constructors */

    public W3Vector vector(double x, double y, double z) {
        return new W3Vector(x, y, z);
    }

    public W3Vector vector(int x, int y, int z) {
        return new W3Vector(x, y, z);
    }

    public WAxisAngle axisAngle(double x, double y, double z, double angle) {
        // Degrees become radians, so 90 becomes PI/2.
        return new WAxisAngle(x, y, z, Math.toRadians(angle));
    }

    public WHMatrix hMatrix(double x, double y, double z,
            double rx, double ry, double rz, double angle) {
        WHMatrix m = new WHMatrix();
        // The angle is taken in degrees and converted to radians, as in axisAngle.
        m.setRotation(rx, ry, rz, Math.toRadians(angle));
        // The translation is set after the rotation on the same matrix.
        m.setTranslation(x, y, z);
        return m;
    }

    public WPlaneEquation plane(double a, double b, double c, double d) {
        return new WPlaneEquation(a, b, c, d);
    }

}
