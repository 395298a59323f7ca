// Stand-in for the absent iicm.vrml.pw VRML97 parser (no registry serves it); own code, written from
// what the com.belmeza VRML loaders use.
package iicm.vrml.pw;

/** A list of 2D vectors. */
public class MFVec2f extends MFFloats {
    MFVec2f() {
        super(2);
    }
}
