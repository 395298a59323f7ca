// Stand-in for the absent iicm.vrml.pw VRML97 parser (no registry serves it); own code, written from
// what the com.belmeza VRML loaders use.
package iicm.vrml.pw;

/** Switch node; its choice list is the children list, and whichChoice selects one of them. */
public class Switch extends GroupNode {
    public final MFNode choice = children;
    public final SFInt32 whichChoice = new SFInt32(-1);

    void traverse(Traverser traverser) {
        traverser.tSwitch(this);
    }
}
