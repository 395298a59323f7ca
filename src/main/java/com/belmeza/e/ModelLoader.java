/*
 * Loads a model file into its AWRS root in three steps: geometry loaders are registered under the
 * keys VRML, PARAMETRIC, BIN and IFS, the XML context is read, and then the geometry data of the
 * resulting tree is loaded. The finally block calls clear on both the geometry loader registry and
 * the texture loader, whether loading returns or throws.
 */
package com.belmeza.e;

import com.belmeza.core.AWRS;
import com.belmeza.io.WFileDataSource;
import com.belmeza.loader.geom.WCachedTextureLoader;
import com.belmeza.loader.geom.cache.BinDataLoader;
import com.belmeza.loader.geom.ifs.IFSLoader;
import com.belmeza.loader.geom.ifs.VRMLLoader;
import com.belmeza.loader.geom.parametric.WParametricDataLoader;
import com.belmeza.stats.IWStatisticsListener;
import com.belmeza.stats.WStatData;
import com.belmeza.stats.WStatLevel;
import com.belmeza.units.AWUnitSystem;
import com.belmeza.utils.GeometryDataLoader;
import com.belmeza.xml.common.WGeometryLoader;
import com.belmeza.xml.common.WLContext;
import com.belmeza.xml.standard.WXMLContextLoader;

import java.io.File;
import java.io.IOException;

/**
 * Reads the model of a sequence as the World Builder saved it: the standard XML model and the
 * geometry files beside it, with the same geometry loaders the World Builder reads them with.
 */
final class ModelLoader {

    private ModelLoader() {
    }

    /**
     * Synchronized on the class because the geometry loaders are registered and cleared through
     * static calls on WGeometryLoader, so two concurrent loads would otherwise register over, or
     * clear, each other's loaders.
     */
    static synchronized AWRS load(File modelFile, AWUnitSystem unitSystem) throws IOException {
        // The VRML and IFS loaders share this one texture loader.
        WCachedTextureLoader textureLoader = new WCachedTextureLoader();
        WGeometryLoader.registerGeometryLoader("VRML", new VRMLLoader(textureLoader));
        WGeometryLoader.registerGeometryLoader("PARAMETRIC", new WParametricDataLoader());
        WGeometryLoader.registerGeometryLoader("BIN", new BinDataLoader());
        WGeometryLoader.registerGeometryLoader("IFS", new IFSLoader(textureLoader));
        try {
            WLContext context = WLContext.getContext(new WFileDataSource(modelFile), unitSystem);
            context.statistics.setLogLevel(WStatLevel.INFO);
            // Only statistics that carry an exception are printed; all others are dropped.
            context.statistics.setStatisticsListener(new IWStatisticsListener() {
                public void statisticsStored(WStatData statData) {
                    if (statData.linkedException != null) {
                        statData.linkedException.printStackTrace();
                    }
                }
            });
            // A false result becomes an IOException, so no root is returned for a model the XML
            // loader rejected.
            if (!WXMLContextLoader.load(context)) {
                throw new IOException("Unable to read the model " + modelFile);
            }
            AWRS root = context.getRootElement().getCoreRS();
            // This listener ignores progress and only prints errors; it throws nothing itself.
            GeometryDataLoader.load(root.getTree(), new GeometryDataLoader.Listener() {
                public void progress(float done) {
                }

                public void error(Exception e) {
                    System.err.println("ERROR: " + e.getMessage());
                }
            });
            return root;
        } finally {
            WGeometryLoader.clear();
            textureLoader.clear();
        }
    }
}
