// Stand-in for the absent iicm.vrml.pw VRML97 parser (no registry serves it); own code, written from
// what the com.belmeza VRML loaders use.
package iicm.vrml.pw;

import java.io.IOException;

/** One float. */
public class SFFloat extends Field {
    private float value;

    SFFloat(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }

    void read(VRMLparser parser) throws IOException {
        value = parser.readFloat(parser.next());
    }
}
