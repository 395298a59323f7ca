// Stand-in for the absent iicm.vrml.pw VRML97 parser (no registry serves it); own code, written from
// what the com.belmeza VRML loaders use.
package iicm.vrml.pw;

import java.io.IOException;
import java.util.List;

/** A list of quoted strings, such as urls. */
public class MFString extends MFValues {
    private String[] data = new String[0];

    MFString() {
        super(1);
    }

    public String[] getValueData() {
        return data;
    }

    void set(VRMLparser parser, List<String> tokens) throws IOException {
        data = new String[tokens.size()];
        for (int i = 0; i < data.length; i++) {
            String t = tokens.get(i);
            if (!t.startsWith("\"")) {
                throw parser.error("string expected, found " + t);
            }
            data[i] = t.substring(1);
        }
    }
}
