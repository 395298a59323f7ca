// Stand-in for the absent iicm.vrml.pw VRML97 parser (no registry serves it); own code, written from
// what the com.belmeza VRML loaders use.
package iicm.vrml.pw;

import java.io.IOException;

/** A fixed number of floats read as one value: the base of SFColor, SFVec2f, SFVec3f and SFRotation. */
public abstract class SFFloats extends Field {
    private final float[] value;

    SFFloats(float... value) {
        this.value = value;
    }

    /** The values themselves, not a copy. */
    public float[] getValue() {
        return value;
    }

    void read(VRMLparser parser) throws IOException {
        for (int i = 0; i < value.length; i++) {
            value[i] = parser.readFloat(parser.next());
        }
    }
}
