// Stand-in for the absent iicm.vrml.pw VRML97 parser (no registry serves it); own code, written from
// what the com.belmeza VRML loaders use.
package iicm.vrml.pw;

/** Cylinder node. */
public class Cylinder extends Node {
    public final SFFloat height = new SFFloat(2);
    public final SFFloat radius = new SFFloat(1);

    void traverse(Traverser traverser) {
        traverser.tCylinder(this);
    }
}
