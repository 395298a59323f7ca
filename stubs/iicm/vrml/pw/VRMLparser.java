// Stand-in for the absent iicm.vrml.pw VRML97 parser (no registry serves it); own code, written from
// what the com.belmeza VRML loaders use.
package iicm.vrml.pw;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

/**
 * Reads a VRML97 (#VRML V2.0 utf8) stream into a node tree. DEF names the node (Node.objname) and
 * USE shares the same node object. PROTO, EXTERNPROTO and ROUTE are skipped; instances of the
 * declared prototypes become ProtoInstance nodes. Fields a node does not keep are skipped whole,
 * with any nodes inside them read (so their DEF names stay usable).
 */
public class VRMLparser {
    private static final Map<String, Supplier<Node>> TYPES = new HashMap<String, Supplier<Node>>();

    static {
        Supplier<Node> group = Group::new;
        for (String name : new String[] {"Group", "Anchor", "Billboard", "Collision", "LOD"}) {
            TYPES.put(name, group);
        }
        TYPES.put("Transform", Transform::new);
        TYPES.put("Inline", Inline::new);
        TYPES.put("Switch", Switch::new);
        TYPES.put("Shape", Shape::new);
        TYPES.put("Appearance", Appearance::new);
        TYPES.put("Material", Material::new);
        TYPES.put("ImageTexture", ImageTexture::new);
        TYPES.put("MovieTexture", MovieTexture::new);
        TYPES.put("PixelTexture", PixelTexture::new);
        TYPES.put("TextureTransform", TextureTransform::new);
        TYPES.put("FontStyle", FontStyle::new);
        TYPES.put("Box", Box::new);
        TYPES.put("Cone", Cone::new);
        TYPES.put("Cylinder", Cylinder::new);
        TYPES.put("Sphere", Sphere::new);
        TYPES.put("ElevationGrid", ElevationGrid::new);
        TYPES.put("Extrusion", Extrusion::new);
        TYPES.put("IndexedFaceSet", IndexedFaceSet::new);
        TYPES.put("IndexedLineSet", IndexedLineSet::new);
        TYPES.put("PointSet", PointSet::new);
        TYPES.put("Text", Text::new);
        TYPES.put("Color", Color::new);
        TYPES.put("Coordinate", Coordinate::new);
        TYPES.put("Normal", Normal::new);
        TYPES.put("TextureCoordinate", TextureCoordinate::new);
        TYPES.put("DirectionalLight", DirectionalLight::new);
        TYPES.put("PointLight", PointLight::new);
        TYPES.put("SpotLight", SpotLight::new);
        TYPES.put("AudioClip", AudioClip::new);
        TYPES.put("Sound", Sound::new);
        TYPES.put("CylinderSensor", CylinderSensor::new);
        TYPES.put("PlaneSensor", PlaneSensor::new);
        TYPES.put("ProximitySensor", ProximitySensor::new);
        TYPES.put("SphereSensor", SphereSensor::new);
        TYPES.put("TimeSensor", TimeSensor::new);
        TYPES.put("TouchSensor", TouchSensor::new);
        TYPES.put("VisibilitySensor", VisibilitySensor::new);
        TYPES.put("ColorInterpolator", ColorInterpolator::new);
        TYPES.put("CoordinateInterpolator", CoordinateInterpolator::new);
        TYPES.put("NormalInterpolator", NormalInterpolator::new);
        TYPES.put("OrientationInterpolator", OrientationInterpolator::new);
        TYPES.put("PositionInterpolator", PositionInterpolator::new);
        TYPES.put("ScalarInterpolator", ScalarInterpolator::new);
        TYPES.put("Script", Script::new);
        TYPES.put("WorldInfo", WorldInfo::new);
        TYPES.put("Background", Background::new);
        TYPES.put("Fog", Fog::new);
        TYPES.put("NavigationInfo", NavigationInfo::new);
        TYPES.put("Viewpoint", Viewpoint::new);
    }

    private final InputStream stream;
    private final Map<String, Node> defs = new HashMap<String, Node>();
    private final Set<String> protos = new HashSet<String>();
    private Tokenizer tokens;

    public VRMLparser(InputStream stream) {
        this.stream = stream;
    }

    /**
     * Reads the whole stream (which is left open) into a root group holding the top-level nodes.
     * Returns null, after printing the reason, when the stream is not well-formed VRML97.
     */
    public GroupNode readStream() {
        try {
            tokens = new Tokenizer(stream);
            GroupNode root = new GroupNode();
            while (tokens.peek(0) != null) {
                Node node = readStatement();
                if (node != null) {
                    root.children.getNodes().add(node);
                }
            }
            return root;
        } catch (IOException | RuntimeException e) {
            System.err.println("[VRMLparser] " + e.getMessage());
            return null;
        }
    }

    /** A node, or null for a PROTO, EXTERNPROTO or ROUTE statement, which is skipped. */
    Node readStatement() throws IOException {
        String t = peek();
        if (t.equals("ROUTE")) {
            next();
            word();
            if (!next().equals("TO")) {
                throw error("TO expected in ROUTE");
            }
            word();
        } else if (t.equals("PROTO")) {
            next();
            protos.add(word());
            skipBlock("[", "]");
            skipBlock("{", "}");
        } else if (t.equals("EXTERNPROTO")) {
            next();
            protos.add(word());
            skipBlock("[", "]");
            new MFString().read(this);
        } else {
            return readNode();
        }
        return null;
    }

    /** An SFNode value: NULL gives null, else a node statement. */
    Node readSFNode() throws IOException {
        if (peek().equals("NULL")) {
            next();
            return null;
        }
        return readNode();
    }

    private Node readNode() throws IOException {
        String t = word();
        if (t.equals("USE")) {
            String name = word();
            Node node = defs.get(name);
            if (node == null) {
                throw error("USE of undefined name " + name);
            }
            return node;
        }
        String name = null;
        if (t.equals("DEF")) {
            name = word();
            t = word();
        }
        Supplier<Node> type = TYPES.get(t);
        if (type == null && !protos.contains(t)) {
            throw error("unknown node type " + t);
        }
        Node node = type != null ? type.get() : new ProtoInstance();
        node.objname = name;
        if (!next().equals("{")) {
            throw error("{ expected after " + t);
        }
        while (!peek().equals("}")) {
            String f = peek();
            if (f.equals("ROUTE") || f.equals("PROTO") || f.equals("EXTERNPROTO")) {
                readStatement();
                continue;
            }
            Field field = node.field(word());
            if (field != null) {
                field.read(this);
            } else {
                skipValue();
            }
        }
        next();
        // defined after its body, so the node cannot USE itself
        if (name != null) {
            defs.put(name, node);
        }
        return node;
    }

    /** Skips the value of a field the node does not keep, reading any nodes in it. */
    private void skipValue() throws IOException {
        String t = peek();
        if (t.equals("[")) {
            next();
            while (!peek().equals("]")) {
                if (isNodeStart()) {
                    readStatement();
                } else if (isPlainValue(peek())) {
                    next();
                } else {
                    throw error("unexpected " + peek() + " in list");
                }
            }
            next();
        } else if (t.equals("NULL")) {
            next();
        } else if (isNodeStart()) {
            readNode();
        } else {
            // a plain value of unknown width: runs up to the next field name or the closing brace
            while (isPlainValue(tokens.peek(0))) {
                next();
            }
        }
    }

    private boolean isNodeStart() throws IOException {
        String t = peek();
        return t.equals("DEF") || t.equals("USE") || t.equals("ROUTE") || t.equals("PROTO")
                || t.equals("EXTERNPROTO") || "{".equals(tokens.peek(1)) && isWord(t);
    }

    private static boolean isPlainValue(String t) {
        return t != null && (t.startsWith("\"") || t.equals("TRUE") || t.equals("FALSE")
                || "0123456789+-.".indexOf(t.charAt(0)) >= 0);
    }

    private static boolean isWord(String t) {
        return "{}[]\"".indexOf(t.charAt(0)) < 0;
    }

    /** Skips a bracketed block, nesting included. */
    private void skipBlock(String open, String close) throws IOException {
        if (!next().equals(open)) {
            throw error(open + " expected");
        }
        for (int depth = 1; depth > 0; ) {
            String t = next();
            if (t.equals(open)) {
                depth++;
            } else if (t.equals(close)) {
                depth--;
            }
        }
    }

    String peek() throws IOException {
        String t = tokens.peek(0);
        if (t == null) {
            throw error("unexpected end of file");
        }
        return t;
    }

    String next() throws IOException {
        String t = peek();
        tokens.next();
        return t;
    }

    private String word() throws IOException {
        String t = next();
        if (!isWord(t)) {
            throw error("name expected, found " + t);
        }
        return t;
    }

    float readFloat(String t) throws IOException {
        try {
            return Float.parseFloat(t);
        } catch (NumberFormatException e) {
            throw error("number expected, found " + t);
        }
    }

    int readInt(String t) throws IOException {
        try {
            boolean negative = t.startsWith("-");
            String digits = negative || t.startsWith("+") ? t.substring(1) : t;
            if (digits.startsWith("0x") || digits.startsWith("0X")) {
                int value = (int) Long.parseLong(digits.substring(2), 16);
                return negative ? -value : value;
            }
            return Integer.parseInt(t);
        } catch (NumberFormatException e) {
            throw error("integer expected, found " + t);
        }
    }

    IOException error(String message) {
        return new IOException("line " + tokens.line + ": " + message);
    }
}
