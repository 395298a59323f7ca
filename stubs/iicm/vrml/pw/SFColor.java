// Stand-in for the absent iicm.vrml.pw VRML97 parser (no registry serves it); own code, written from
// what the com.belmeza VRML loaders use.
package iicm.vrml.pw;

/** Red, green and blue in 0..1. */
public class SFColor extends SFFloats {
    SFColor(float r, float g, float b) {
        super(r, g, b);
    }
}
