// Stand-in for the absent iicm.vrml.pw VRML97 parser (no registry serves it); own code, written from
// what the com.belmeza VRML loaders use.
package iicm.vrml.pw;

/** A list of 3D vectors. */
public class MFVec3f extends MFFloats {
    MFVec3f() {
        super(3);
    }
}
