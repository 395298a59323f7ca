/*
 * Writes a VTransformGroup tree depth-first and reads it back in the same order. For each group it
 * writes the name, the transform, the shapes through IndexedFaceSetSerializer, then each child
 * group recursively. Each list is prefixed by its size, with -1 marking a null list, and a missing
 * name is written as the string "null". Because children are nested inline after their parent's
 * shapes, the reader recurses at exactly the point where the writer did.
 */
package com.belmeza.loader.geom.ifs;

import com.belmeza.geometry.visual.ifs.VIndexedFaceSet;
import com.belmeza.geometry.visual.ifs.VTransform;
import com.belmeza.geometry.visual.ifs.VTransformGroup;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class TransformGroupCodec {

    static int counter = 0;

    static void writeGroup(VTransformGroup group, DataOutput os, IWTextureImageWriter tiw) throws Exception {
        // A null name becomes the text "null", which readGroup maps back to an unset name.
        IOHelpers.writeString("" + ((group.name != null) ? group.name : "null"), os);
        writeTransform(group.transform, os);
        List shapes = group.shapes;
        if (shapes != null) {
            int size = shapes.size();
            os.writeInt(size);
            for (int i = 0; i < size; i++) {
                IndexedFaceSetSerializer.write((VIndexedFaceSet) shapes.get(i), os, tiw);
            }
        } else {
            os.writeInt(-1);
        }
        List children = group.children;
        if (children != null) {
            int size = children.size();
            os.writeInt(size);
            for (int i = 0; i < size; i++) {
                writeGroup((VTransformGroup) children.get(i), os, tiw);
            }
        } else {
            os.writeInt(-1);
        }
    }

    /**
     * Reads into the transform object that the new group already holds rather than replacing it. A
     * size of zero or -1 leaves shapes or children unassigned.
     */
    static VTransformGroup readGroup(IWTextureImageProvider tip, DataInput is) throws Exception {
        VTransformGroup group = new VTransformGroup();
        String name = IOHelpers.readString(is);
        if (!name.equals("null")) {
            group.name = name;
        }
        readTransform(group.transform, is);

        int size = is.readInt();
        if (size > 0) {
            List shapes = new ArrayList(size);
            for (int i = 0; i < size; i++) {
                shapes.add(IndexedFaceSetSerializer.read(tip, is));
            }
            group.shapes = shapes;
        }

        size = is.readInt();
        if (size > 0) {
            List children = new ArrayList(size);
            for (int i = 0; i < size; i++) {
                children.add(readGroup(tip, is));
            }
            group.children = children;
        }

        return group;
    }

    /**
     * The field order is translation, rotation, scale orientation, scale, center, and
     * readTransform must match it.
     */
    private static void writeTransform(VTransform transform, DataOutput os) throws IOException {
        IOHelpers.writeVector3(transform.translation, os);
        IOHelpers.writeAxisAngle(transform.rotation, os);
        IOHelpers.writeAxisAngle(transform.scaleOrientation, os);
        IOHelpers.writeVector3(transform.scale, os);
        IOHelpers.writeVector3(transform.center, os);
    }

    private static void readTransform(VTransform transform, DataInput is) throws IOException {
        IOHelpers.readVector3(transform.translation, is);
        IOHelpers.readAxisAngle(transform.rotation, is);
        IOHelpers.readAxisAngle(transform.scaleOrientation, is);
        IOHelpers.readVector3(transform.scale, is);
        IOHelpers.readVector3(transform.center, is);
    }
}
