// Stand-in for the absent iicm.vrml.pw VRML97 parser (no registry serves it); own code, written from
// what the com.belmeza VRML loaders use.
package iicm.vrml.pw;

import java.io.IOException;

/** TRUE or FALSE. */
public class SFBool extends Field {
    private boolean value;

    SFBool(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }

    void read(VRMLparser parser) throws IOException {
        String t = parser.next();
        if (!t.equals("TRUE") && !t.equals("FALSE")) {
            throw parser.error("TRUE or FALSE expected, found " + t);
        }
        value = t.equals("TRUE");
    }
}
