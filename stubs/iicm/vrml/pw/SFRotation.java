// Stand-in for the absent iicm.vrml.pw VRML97 parser (no registry serves it); own code, written from
// what the com.belmeza VRML loaders use.
package iicm.vrml.pw;

/** Axis x, y, z and angle in radians. */
public class SFRotation extends SFFloats {
    SFRotation(float x, float y, float z, float angle) {
        super(x, y, z, angle);
    }
}
