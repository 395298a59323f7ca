// Stand-in for the absent iicm.vrml.pw VRML97 parser (no registry serves it); own code, written from
// what the com.belmeza VRML loaders use.
package iicm.vrml.pw;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A multiple-value field of plain tokens: a bracketed list, or one value of width tokens without
 * brackets. A new value replaces the old one.
 */
public abstract class MFValues extends Field {
    private final int width;
    private int count;

    MFValues(int width) {
        this.width = width;
    }

    /** Number of values (vectors for MFVec2f/MFVec3f), so getValueData holds width times as many items. */
    public int getValueCount() {
        return count;
    }

    void read(VRMLparser parser) throws IOException {
        List<String> tokens = new ArrayList<String>();
        if ("[".equals(parser.peek())) {
            parser.next();
            for (String t = parser.next(); !t.equals("]"); t = parser.next()) {
                tokens.add(t);
            }
        } else {
            for (int i = 0; i < width; i++) {
                tokens.add(parser.next());
            }
        }
        if (tokens.size() % width != 0) {
            throw parser.error(tokens.size() + " items do not make whole values of " + width);
        }
        count = tokens.size() / width;
        set(parser, tokens);
    }

    /** Stores the tokens, exactly width * count of them. */
    abstract void set(VRMLparser parser, List<String> tokens) throws IOException;
}
