// Stand-in for the absent iicm.vrml.pw VRML97 parser (no registry serves it); own code, written from
// what the com.belmeza VRML loaders use.
package iicm.vrml.pw;

/** Transform node. */
public class Transform extends GroupNode {
    public final SFVec3f center = new SFVec3f(0, 0, 0);
    public final SFRotation rotation = new SFRotation(0, 0, 1, 0);
    public final SFVec3f scale = new SFVec3f(1, 1, 1);
    public final SFRotation scaleOrientation = new SFRotation(0, 0, 1, 0);
    public final SFVec3f translation = new SFVec3f(0, 0, 0);

    void traverse(Traverser traverser) {
        traverser.tTransform(this);
    }
}
