// Stand-in for the absent iicm.vrml.pw VRML97 parser (no registry serves it); own code, written from
// what the com.belmeza VRML loaders use.
package iicm.vrml.pw;

/** VRML97 CoordinateInterpolator node; its fields are read and dropped. */
public class CoordinateInterpolator extends Node {
    void traverse(Traverser traverser) {
        traverser.tCoordinateInterpolator(this);
    }
}
