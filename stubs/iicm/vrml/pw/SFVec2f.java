// Stand-in for the absent iicm.vrml.pw VRML97 parser (no registry serves it); own code, written from
// what the com.belmeza VRML loaders use.
package iicm.vrml.pw;

/** A 2D vector. */
public class SFVec2f extends SFFloats {
    SFVec2f(float x, float y) {
        super(x, y);
    }
}
