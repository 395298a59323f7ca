// Stand-in for the absent iicm.vrml.pw VRML97 parser (no registry serves it); own code, written from
// what the com.belmeza VRML loaders use.
package iicm.vrml.pw;

/** TextureCoordinate node. */
public class TextureCoordinate extends Node {
    public final MFVec2f point = new MFVec2f();

    void traverse(Traverser traverser) {
        traverser.tTextureCoordinate(this);
    }
}
