package com.belmeza.loader.geom.ifs;

import com.belmeza.geometry.visual.ifs.VTransformGroup;
import com.belmeza.geometry.visual.ifs.WIFSData;

import java.io.DataInput;
import java.io.DataOutput;

/**
 * Reads and writes IFS data and VTransformGroups in a binary format.
 */
public class WIFSDataIO {

    /**
     * Save a IFS object into a binary format.
     */
    public static void write(WIFSData data, DataOutput out, IWTextureImageWriter textureWriter) throws Exception {
        writeTransformGroup(data.root, out, textureWriter);
    }

    /**
     * Load a root IFS object from a binary format.
     */
    public static WIFSData read(IWTextureImageProvider textureProvider, DataInput in) throws Exception {
        // A null root group yields a null result instead of an empty data object.
        VTransformGroup root = readTransformGroup(textureProvider, in);
        if (root != null) {
            return new WIFSData(root);
        } else {
            return null;
        }
    }

    /**
     * Save a transformation group into a binary format.
     */
    public static void writeTransformGroup(VTransformGroup group, DataOutput out, IWTextureImageWriter textureWriter)
            throws Exception {
        TransformGroupCodec.writeGroup(group, out, textureWriter);
    }

    /**
     * Load a transformation group from a binary format.
     */
    public static VTransformGroup readTransformGroup(IWTextureImageProvider textureProvider, DataInput in)
            throws Exception {
        VTransformGroup group = TransformGroupCodec.readGroup(textureProvider, in);
        if (group != null) {
            // Transforms are updated after the whole group tree is read, as with the VRML loader.
            group.updateIFSTransforms();
        }
        return group;
    }

}
