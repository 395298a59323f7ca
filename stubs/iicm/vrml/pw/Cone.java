// Stand-in for the absent iicm.vrml.pw VRML97 parser (no registry serves it); own code, written from
// what the com.belmeza VRML loaders use.
package iicm.vrml.pw;

/** Cone node. */
public class Cone extends Node {
    public final SFFloat bottomRadius = new SFFloat(1);
    public final SFFloat height = new SFFloat(2);

    void traverse(Traverser traverser) {
        traverser.tCone(this);
    }
}
