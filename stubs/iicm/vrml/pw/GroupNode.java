// Stand-in for the absent iicm.vrml.pw VRML97 parser (no registry serves it); own code, written from
// what the com.belmeza VRML loaders use.
package iicm.vrml.pw;

/**
 * A node with children. A bare GroupNode is the root that VRMLparser.readStream returns; its
 * traversal just walks the top-level nodes. LOD's level field is read as children.
 */
public class GroupNode extends Node {
    public final MFNode children = new MFNode();

    void traverse(Traverser traverser) {
        traverser.tGroupNode(this);
    }

    Field field(String name) {
        return name.equals("level") ? children : super.field(name);
    }
}
