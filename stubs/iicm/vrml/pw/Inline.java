// Stand-in for the absent iicm.vrml.pw VRML97 parser (no registry serves it); own code, written from
// what the com.belmeza VRML loaders use.
package iicm.vrml.pw;

/** Inline node; the file it names is loaded by the traverser. */
public class Inline extends Node {
    public final MFString url = new MFString();

    void traverse(Traverser traverser) {
        traverser.tInline(this);
    }
}
