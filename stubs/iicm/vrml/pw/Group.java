// Stand-in for the absent iicm.vrml.pw VRML97 parser (no registry serves it); own code, written from
// what the com.belmeza VRML loaders use.
package iicm.vrml.pw;

/** Group node; Anchor, Billboard, Collision and LOD are read as groups too. */
public class Group extends GroupNode {
    void traverse(Traverser traverser) {
        traverser.tGroup(this);
    }
}
