// Stand-in for the absent iicm.vrml.pw VRML97 parser (no registry serves it); own code, written from
// what the com.belmeza VRML loaders use.
package iicm.vrml.pw;

/** Coordinate node. */
public class Coordinate extends Node {
    public final MFVec3f point = new MFVec3f();

    void traverse(Traverser traverser) {
        traverser.tCoordinate(this);
    }
}
