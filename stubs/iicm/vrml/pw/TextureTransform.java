// Stand-in for the absent iicm.vrml.pw VRML97 parser (no registry serves it); own code, written from
// what the com.belmeza VRML loaders use.
package iicm.vrml.pw;

/** TextureTransform node. */
public class TextureTransform extends Node {
    public final SFVec2f center = new SFVec2f(0, 0);
    public final SFFloat rotation = new SFFloat(0);
    public final SFVec2f scale = new SFVec2f(1, 1);
    public final SFVec2f translation = new SFVec2f(0, 0);

    void traverse(Traverser traverser) {
        traverser.tTextureTransform(this);
    }
}
