// Stand-in for the absent iicm.vrml.pw VRML97 parser (no registry serves it); own code, written from
// what the com.belmeza VRML loaders use.
package iicm.vrml.pw;

/** Switch node; its choice list is the children list, so all choices are walked. */
public class Switch extends GroupNode {
    public final MFNode choice = children;

    void traverse(Traverser traverser) {
        traverser.tSwitch(this);
    }
}
