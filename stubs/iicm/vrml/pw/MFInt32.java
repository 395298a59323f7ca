// Stand-in for the absent iicm.vrml.pw VRML97 parser (no registry serves it); own code, written from
// what the com.belmeza VRML loaders use.
package iicm.vrml.pw;

import java.io.IOException;
import java.util.List;

/** A list of ints (decimal or 0x hex), e.g. an index list with -1 separators. */
public class MFInt32 extends MFValues {
    private int[] data = new int[0];

    MFInt32() {
        super(1);
    }

    /** Exactly getValueCount() ints. */
    public int[] getValueData() {
        return data;
    }

    void set(VRMLparser parser, List<String> tokens) throws IOException {
        data = new int[tokens.size()];
        for (int i = 0; i < data.length; i++) {
            data[i] = parser.readInt(tokens.get(i));
        }
    }
}
