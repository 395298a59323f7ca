// Stand-in for the absent iicm.vrml.pw VRML97 parser (no registry serves it); own code, written from
// what the com.belmeza VRML loaders use.
package iicm.vrml.pw;

/** Shape node. */
public class Shape extends Node {
    public final SFNode appearance = new SFNode();
    public final SFNode geometry = new SFNode();

    void traverse(Traverser traverser) {
        traverser.tShape(this);
    }
}
