// Stand-in for the absent iicm.vrml.pw VRML97 parser (no registry serves it); own code, written from
// what the com.belmeza VRML loaders use.
package iicm.vrml.pw;

/** Box node. */
public class Box extends Node {
    public final SFVec3f size = new SFVec3f(2, 2, 2);

    void traverse(Traverser traverser) {
        traverser.tBox(this);
    }
}
