// Stand-in for the absent iicm.vrml.pw VRML97 parser (no registry serves it); own code, written from
// what the com.belmeza VRML loaders use.
package iicm.vrml.pw;

import java.io.IOException;

/** One integer. */
public class SFInt32 extends Field {
    private int value;

    SFInt32(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    void read(VRMLparser parser) throws IOException {
        value = parser.readInt(parser.next());
    }
}
