// Stand-in for the absent iicm.vrml.pw VRML97 parser (no registry serves it); own code, written from
// what the com.belmeza VRML loaders use.
package iicm.vrml.pw;

/** VRML97 AudioClip node; its fields are read and dropped. */
public class AudioClip extends Node {
    void traverse(Traverser traverser) {
        traverser.tAudioClip(this);
    }
}
