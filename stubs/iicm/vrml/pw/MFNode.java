// Stand-in for the absent iicm.vrml.pw VRML97 parser (no registry serves it); own code, written from
// what the com.belmeza VRML loaders use.
package iicm.vrml.pw;

import java.io.IOException;
import java.util.Vector;

/** A list of nodes, such as a group's children; a new value replaces the old list. */
public class MFNode extends Field {
    private final Vector<Node> nodes = new Vector<Node>();

    public Vector<Node> getNodes() {
        return nodes;
    }

    void read(VRMLparser parser) throws IOException {
        nodes.clear();
        if (!"[".equals(parser.peek())) {
            Node n = parser.readSFNode();
            if (n != null) {
                nodes.add(n);
            }
            return;
        }
        parser.next();
        while (!"]".equals(parser.peek())) {
            Node n = parser.readStatement();
            if (n != null) {
                nodes.add(n);
            }
        }
        parser.next();
    }
}
