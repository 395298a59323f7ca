/*
 * Serializes a forest of collision structures to a binary stream, reads it back, and predicts the
 * encoded size. The stream begins with a magic int and a root count. Each structure is then
 * written depth-first: its geometry type ordinal, the adapter's geometry payload and transform, a
 * child count, and then each child in the same form. An adapter map filled in the constructor
 * picks how each geometry type is encoded, and read and write look up the same adapter for a type
 * so their layouts match.
 */
package com.belmeza.collision.io;

import com.belmeza.collision.WCollisionStructure;
import com.belmeza.collision.geometries.AWGeometry;
import com.belmeza.collision.geometries.WGeometryType;
import com.belmeza.collision.io.adapters.AWIOAdapter;
import com.belmeza.collision.io.adapters.WBoxIOAdapter;
import com.belmeza.collision.io.adapters.WCylinderIOAdapter;
import com.belmeza.collision.io.adapters.WSphereIOAdapter;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WStructureIO {

    /**
     * Written first and checked first on read; a stream that starts with any other int is not
     * parsed.
     */
    private static int MAGIC = 1979;
    private final HashMap<WGeometryType, AWIOAdapter> adapters = new HashMap<>();

    public WStructureIO() {
        adapters.put(WGeometryType.BOX, new WBoxIOAdapter());
        adapters.put(WGeometryType.SPHERE, new WSphereIOAdapter());
        adapters.put(WGeometryType.CYLINDER, new WCylinderIOAdapter());
    }

    public void write(DataOutputStream outTo, List<WCollisionStructure> roots) throws IOException {
        outTo.writeInt(MAGIC);
        int rootsSize = roots.size();
        outTo.writeInt(rootsSize);

        for (int i = 0; i < rootsSize; i++) {
            writeStructure(outTo, roots.get(i));
        }
    }

    public List<WCollisionStructure> read(DataInputStream inFrom) throws IOException {
        int magic = inFrom.readInt();
        // On a mismatch only the four magic bytes have been consumed, and null is returned instead
        // of an exception being thrown, so callers must check for null.
        if (magic == MAGIC) {
            int rootsSize = inFrom.readInt();
            if (rootsSize < 0) {
                throw new IOException("Invalid structure count: " + rootsSize);
            }
            List<WCollisionStructure> roots = new ArrayList<>();
            for (int i = 0; i < rootsSize; i++) {
                roots.add(readStructure(inFrom));
            }
            return roots;
        }
        return null;
    }

    /**
     * Example: one sphere root with no children gives 64 + (64 + 768 + 64) = 960, which matches
     * the 120 bytes actually written, so the result counts bits at 32 per int and 64 per double.
     */
    public long getSize(List<WCollisionStructure> roots) {
        int rootsSize = roots.size();
        // One int for the magic plus one for the root count; each root's own type and
        // child-count ints are added in getStructureSize.
        long size = 2 * 32;//IO header size
        for (int i = 0; i < rootsSize; i++) {
            size += getStructureSize(roots.get(i));
        }
        return size;
    }

    // PRIVATE
    private void writeStructure(DataOutputStream outTo, WCollisionStructure structure) throws IOException {
        AWGeometry geometry = structure.getGeometry();
        WGeometryType geomType = geometry.getType();
        // The enum ordinal is the tag stored in the stream, so reordering or inserting
        // WGeometryType constants changes how existing data is read.
        outTo.writeInt(geomType.ordinal());

        AWIOAdapter adapter = adapters.get(geomType);
        adapter.write(outTo, geometry);

        List<WCollisionStructure> children = structure.getChildren();
        // A null child list and an empty one both encode as a zero count.
        if (children == null) {
            outTo.writeInt(0);
        } else {
            int childrenSize = children.size();
            outTo.writeInt(childrenSize);

            for (int i = 0; i < childrenSize; i++) {
                writeStructure(outTo, children.get(i));
            }
        }
    }

    private WCollisionStructure readStructure(DataInputStream inFrom) throws IOException {
        int geomTypeOrdinal = inFrom.readInt();
        WGeometryType[] types = WGeometryType.values();
        // Checked before indexing values(), so a corrupt tag becomes an IOException rather than an
        // array index error.
        if (geomTypeOrdinal < 0 || geomTypeOrdinal >= types.length) {
            throw new IOException("Invalid geometry type: " + geomTypeOrdinal);
        }
        WGeometryType geomType = types[geomTypeOrdinal];

        AWIOAdapter adapter = adapters.get(geomType);
        if (adapter == null) {
            throw new IOException("Unsupported geometry type: " + geomType);
        }
        AWGeometry geometry = adapter.read(inFrom);
        WCollisionStructure structure = new WCollisionStructure(geometry);
        int childrenSize = inFrom.readInt();
        // With a zero count setChildren is never called, and the structure keeps whatever children
        // its constructor gave it.
        if (childrenSize != 0) {
            List<WCollisionStructure> children = new ArrayList<>();
            for (int i = 0; i < childrenSize; i++) {
                children.add(readStructure(inFrom));
            }
            structure.setChildren(children);
        }
        return structure;
    }

    private long getStructureSize(WCollisionStructure structure) {
        AWGeometry geometry = structure.getGeometry();
        WGeometryType geomType = geometry.getType();

        AWIOAdapter adapter = adapters.get(geomType);
        // Two ints per node: the type tag and the child count.
        long size = 2 * 32;//IO header size
        size += adapter.getSize(geometry);

        List<WCollisionStructure> children = structure.getChildren();
        if (children != null) {
            int childrenSize = children.size();
            for (int i = 0; i < childrenSize; i++) {
                size += getStructureSize(children.get(i));
            }
        }
        return size;
    }
}
