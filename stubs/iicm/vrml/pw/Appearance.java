// Stand-in for the absent iicm.vrml.pw VRML97 parser (no registry serves it); own code, written from
// what the com.belmeza VRML loaders use.
package iicm.vrml.pw;

/** Appearance node. */
public class Appearance extends Node {
    public final SFNode material = new SFNode();
    public final SFNode texture = new SFNode();
    public final SFNode textureTransform = new SFNode();

    void traverse(Traverser traverser) {
        traverser.tAppearance(this);
    }
}
