// Stand-in for the absent iicm.vrml.pw VRML97 parser (no registry serves it); own code, written from
// what the com.belmeza VRML loaders use.
package iicm.vrml.pw;

import java.io.IOException;

/** A single node field; NULL (the default) gives a null node. */
public class SFNode extends Field {
    private Node node;

    public Node getNode() {
        return node;
    }

    void read(VRMLparser parser) throws IOException {
        node = parser.readSFNode();
    }
}
