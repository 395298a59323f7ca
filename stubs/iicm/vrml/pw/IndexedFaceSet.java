// Stand-in for the absent iicm.vrml.pw VRML97 parser (no registry serves it); own code, written from
// what the com.belmeza VRML loaders use.
package iicm.vrml.pw;

/** IndexedFaceSet node; color, colorIndex, colorPerVertex, convex, creaseAngle and solid are dropped. */
public class IndexedFaceSet extends Node {
    public final SFNode coord = new SFNode();
    public final SFNode normal = new SFNode();
    public final SFNode texCoord = new SFNode();
    public final SFBool ccw = new SFBool(true);
    public final SFBool normalPerVertex = new SFBool(true);
    public final MFInt32 coordIndex = new MFInt32();
    public final MFInt32 normalIndex = new MFInt32();
    public final MFInt32 texCoordIndex = new MFInt32();

    void traverse(Traverser traverser) {
        traverser.tIndexedFaceSet(this);
    }
}
