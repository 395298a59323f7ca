// Stand-in for the absent iicm.vrml.pw VRML97 parser (no registry serves it); own code, written from
// what the com.belmeza VRML loaders use.
package iicm.vrml.pw;

/** Normal node. */
public class Normal extends Node {
    public final MFVec3f vector = new MFVec3f();

    void traverse(Traverser traverser) {
        traverser.tNormal(this);
    }
}
