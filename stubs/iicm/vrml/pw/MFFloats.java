// Stand-in for the absent iicm.vrml.pw VRML97 parser (no registry serves it); own code, written from
// what the com.belmeza VRML loaders use.
package iicm.vrml.pw;

import java.io.IOException;
import java.util.List;

/** A list of float vectors, packed: the base of MFVec2f and MFVec3f. */
public abstract class MFFloats extends MFValues {
    private float[] data = new float[0];

    MFFloats(int width) {
        super(width);
    }

    /** The components packed in order, exactly width * getValueCount() floats. */
    public float[] getValueData() {
        return data;
    }

    void set(VRMLparser parser, List<String> tokens) throws IOException {
        data = new float[tokens.size()];
        for (int i = 0; i < data.length; i++) {
            data[i] = parser.readFloat(tokens.get(i));
        }
    }
}
