// Stand-in for the absent iicm.vrml.pw VRML97 parser (no registry serves it); own code, written from
// what the com.belmeza VRML loaders use.
package iicm.vrml.pw;

/** VRML97 OrientationInterpolator node; its fields are read and dropped. */
public class OrientationInterpolator extends Node {
    void traverse(Traverser traverser) {
        traverser.tOrientationInterpolator(this);
    }
}
