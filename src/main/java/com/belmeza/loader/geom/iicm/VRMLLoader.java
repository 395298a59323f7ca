/*
 * Parses a VRML stream from an IWDataSource with the iicm VRMLparser and hands the root node to a
 * ShapeCollector, which builds the resulting WShapeGroup. The collector is created with the same
 * data source and texture loader that load receives.
 */
package com.belmeza.loader.geom.iicm;

import com.belmeza.geometry.WShapeGroup;
import com.belmeza.io.IWDataSource;
import com.belmeza.io.WFileUtils;
import com.belmeza.loader.geom.IWTextureLoader;

import iicm.vrml.pw.GroupNode;
import iicm.vrml.pw.VRMLparser;

import java.io.InputStream;

public final class VRMLLoader {

    private IWTextureLoader textureLoader;

    public VRMLLoader(IWTextureLoader resourceLoader) {
        this.textureLoader = resourceLoader;
    }

    public WShapeGroup load(IWDataSource resolver) throws Exception {
        ShapeCollector shapeCollector = new ShapeCollector(resolver, textureLoader);
        return buildGroup(resolver, shapeCollector);
    }

    WShapeGroup buildGroup(IWDataSource resolver, ShapeCollector shapeCollector) throws Exception {
        InputStream is = null;
        GroupNode rootNode = null;
        // The stream is closed in finally whether parsing succeeds or throws. When the parser
        // returns no root, the collector's group is returned without any traversal.
        try {
            is = resolver.createInputStream();
            VRMLparser vrmlParser = new VRMLparser(is);
            rootNode = vrmlParser.readStream();
        } finally {
            WFileUtils.close(is);
        }
        if (rootNode != null) {
            shapeCollector.traverseRoot(rootNode);
        }
        return shapeCollector.getShapeGroup();
    }
}
