package com.belmeza.loader.geom.ifs;

import com.belmeza.geometry.visual.IWGeometryData;
import com.belmeza.geometry.visual.ifs.VTransformGroup;
import com.belmeza.geometry.visual.ifs.WIFSData;
import com.belmeza.io.IWDataSource;
import com.belmeza.io.WFileUtils;
import com.belmeza.loader.geom.IWGeometryDataLoader;
import com.belmeza.loader.geom.IWTextureLoader;

import iicm.vrml.pw.GroupNode;
import iicm.vrml.pw.VRMLparser;

import java.io.InputStream;

/**
 * The VRML loader. Loads the data found in the given VRML input stream into
 * a WIFSData structure. The parsed node tree is converted by a
 * VRMLSceneConverter into a transformation group.
 */
public final class VRMLLoader implements IWGeometryDataLoader {

    private IWTextureLoader textureLoader;

    // =================================================================================================

    /**
     * Create a loader with the given texture loader.
     */
    public VRMLLoader(IWTextureLoader textureLoader) {
        this.textureLoader = textureLoader;
    }

    // =================================================================================================

    /**
     * Load the VRML data from the given data source.
     */
    public IWGeometryData load(IWDataSource dataSource) throws Exception {
        VTransformGroup root = loadRoot(dataSource);
        // A null root from the converter is passed through as a null result rather than an empty
        // data object.
        if (root != null) {
            return new WIFSData(root, dataSource);
        } else {
            return null;
        }
    }

    /**
     * Load and convert the VRML data into a transformation group.
     *
     * @param dataSource the source for the VRML format.
     * @return the scenegraph.
     */
    public VTransformGroup loadRoot(final IWDataSource dataSource) throws Exception {
        VTransformGroup root = parseGroup(dataSource, new VRMLSceneConverter(dataSource, textureLoader));
        if (root != null) {
            // Face set transforms are updated once the whole tree is built, since they depend on
            // the finished group hierarchy.
            root.updateIFSTransforms();
        }
        return root;
    }

    // =================================================================================================

    /**
     * Parse the VRML data stream and build a transform group around
     * the resulting node tree.
     */
    VTransformGroup parseGroup(IWDataSource dataSource, VRMLSceneConverter builder) throws Exception {
        GroupNode root;
        InputStream in = null;
        try {
            in = dataSource.createInputStream();
            VRMLparser parser = new VRMLparser(in);
            root = parser.readStream();
        } finally {
            // The stream is closed before conversion; the converter works only on the parsed node
            // tree.
            WFileUtils.close(in);
        }
        // With no parsed tree the builder is not run, and whatever root group it holds is returned
        // unchanged.
        if (root != null) {
            builder.convert(root);
        }
        return builder.getRootGroup();
    }

    // =================================================================================================

}
