// Stand-in for the absent iicm.vrml.pw VRML97 parser (no registry serves it); own code, written from
// what the com.belmeza VRML loaders use.
package iicm.vrml.pw;

/** ImageTexture node. */
public class ImageTexture extends Node {
    public final MFString url = new MFString();
    public final SFBool repeatS = new SFBool(true);
    public final SFBool repeatT = new SFBool(true);

    void traverse(Traverser traverser) {
        traverser.tImageTexture(this);
    }
}
