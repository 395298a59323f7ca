// Stand-in for the absent iicm.vrml.pw VRML97 parser (no registry serves it); own code, written from
// what the com.belmeza VRML loaders use.
package iicm.vrml.pw;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Splits VRML97 text into tokens: the punctuation { } [ ], words (names, keywords and numbers), and
 * quoted strings, which come back with a leading '"' and their escapes resolved. Commas and
 * '#' comments are skipped. The first line must be the "#VRML V2.0" header.
 */
final class Tokenizer {
    private final Reader in;
    private final List<String> ahead = new ArrayList<String>();
    private int ch;
    int line = 1;

    Tokenizer(InputStream stream) throws IOException {
        in = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8));
        ch = in.read();
        if (ch == 0xFEFF) {
            ch = in.read();
        }
        StringBuilder header = new StringBuilder();
        while (ch != -1 && ch != '\n' && ch != '\r') {
            header.append((char) ch);
            ch = in.read();
        }
        if (!header.toString().startsWith("#VRML V2.0")) {
            throw new IOException("not a VRML V2.0 file (header \"" + header + "\")");
        }
    }

    /** The token k places ahead (0 = next), or null at end of file. */
    String peek(int k) throws IOException {
        while (ahead.size() <= k) {
            String t = scan();
            if (t == null) {
                return null;
            }
            ahead.add(t);
        }
        return ahead.get(k);
    }

    /** Takes the next token, or null at end of file. */
    String next() throws IOException {
        return peek(0) == null ? null : ahead.remove(0);
    }

    private String scan() throws IOException {
        for (;;) {
            while (ch != -1 && (Character.isWhitespace(ch) || ch == ',')) {
                if (ch == '\n') {
                    line++;
                }
                ch = in.read();
            }
            if (ch != '#') {
                break;
            }
            while (ch != -1 && ch != '\n' && ch != '\r') {
                ch = in.read();
            }
        }
        if (ch == -1) {
            return null;
        }
        StringBuilder b = new StringBuilder();
        if ("{}[]".indexOf(ch) >= 0) {
            b.append((char) ch);
            ch = in.read();
        } else if (ch == '"') {
            b.append('"');
            for (ch = in.read(); ch != '"'; ch = in.read()) {
                if (ch == '\\') {
                    ch = in.read();
                }
                if (ch == -1) {
                    throw new IOException("line " + line + ": unterminated string");
                }
                if (ch == '\n') {
                    line++;
                }
                b.append((char) ch);
            }
            ch = in.read();
        } else {
            while (ch != -1 && !Character.isWhitespace(ch) && ",#\"{}[]".indexOf(ch) < 0) {
                b.append((char) ch);
                ch = in.read();
            }
        }
        return b.toString();
    }
}
