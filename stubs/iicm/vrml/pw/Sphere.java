// Stand-in for the absent iicm.vrml.pw VRML97 parser (no registry serves it); own code, written from
// what the com.belmeza VRML loaders use.
package iicm.vrml.pw;

/** Sphere node. */
public class Sphere extends Node {
    public final SFFloat radius = new SFFloat(1);

    void traverse(Traverser traverser) {
        traverser.tSphere(this);
    }
}
