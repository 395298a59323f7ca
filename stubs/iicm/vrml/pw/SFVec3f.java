// Stand-in for the absent iicm.vrml.pw VRML97 parser (no registry serves it); own code, written from
// what the com.belmeza VRML loaders use.
package iicm.vrml.pw;

/** A 3D vector. */
public class SFVec3f extends SFFloats {
    SFVec3f(float x, float y, float z) {
        super(x, y, z);
    }
}
