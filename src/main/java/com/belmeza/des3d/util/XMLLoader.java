/*
 * Reads a scene description into a tree of elements and then loads geometry for every element in
 * it. The constructor registers one loader per geometry format key, and the VRML and IFS loaders
 * share one cached texture loader. load parses the source with the standard XML driver, flattens
 * the resulting tree and passes the whole list to GeometryDataLoader.
 */
package com.belmeza.des3d.util;

import com.belmeza.core.AWRS;
import com.belmeza.io.IWDataSource;
import com.belmeza.loader.geom.WCachedTextureLoader;
import com.belmeza.loader.geom.cache.BinDataLoader;
import com.belmeza.loader.geom.d3g.WD3GDataLoader;
import com.belmeza.loader.geom.ifs.IFSLoader;
import com.belmeza.loader.geom.iicm.IICMLoader;
import com.belmeza.loader.geom.parametric.WParametricDataLoader;
import com.belmeza.stats.IWStatisticsListener;
import com.belmeza.stats.WStatData;
import com.belmeza.stats.WStatLevel;
import com.belmeza.units.AWUnitSystem;
import com.belmeza.utils.GeometryDataLoader;
import com.belmeza.xml.common.WGeometryLoader;
import com.belmeza.xml.common.WLContext;
import com.belmeza.xml.standard.WStandardDriver;
import com.belmeza.xml.standard.WXMLContextLoader;

import java.util.ArrayList;
import java.util.List;

public class XMLLoader {

    private WCachedTextureLoader textureLoader;

    public XMLLoader() {
        textureLoader = new WCachedTextureLoader();
        WStandardDriver.init();
        // The registrations are static calls on WGeometryLoader, so they are not held by this
        // instance.
        WGeometryLoader.registerGeometryLoader("VRML", new IICMLoader(textureLoader));
        WGeometryLoader.registerGeometryLoader("D3G", new WD3GDataLoader());
        WGeometryLoader.registerGeometryLoader("PARAMETRIC", new WParametricDataLoader());
        WGeometryLoader.registerGeometryLoader("BIN", new BinDataLoader());
        WGeometryLoader.registerGeometryLoader("IFS", new IFSLoader(textureLoader));
    }
    
    public AWRS load(IWDataSource sourceData, AWUnitSystem unitSystem) {
        AWRS root = parse(sourceData, unitSystem);        
        List<AWRS> elements = new ArrayList<AWRS>();
        root.getTree(elements);
        GeometryDataLoader.load(elements, new GeometryDataLoader.Listener() {

            public void progress(float done) {
            }

            public void error(Exception e) {
                // Errors reported here are only printed to standard error, not thrown.
                System.err.println("ERROR: " + e.getMessage());
            }
        });

        return root;
    }
    
    private AWRS parse(IWDataSource sourceData, AWUnitSystem unitSystem) {
        WLContext context = WLContext.getContext(sourceData, unitSystem);
        context.statistics.setLogLevel(WStatLevel.INFO);
        context.statistics.setStatisticsListener(new IWStatisticsListener() {

            public void statisticsStored(WStatData statData) {
                // Only statistics entries that carry an exception produce output, printed as a
                // stack trace.
                if (statData.linkedException != null)
                    statData.linkedException.printStackTrace();;
            }

        });
        AWRS root = null;
        // root stays null when the XML context fails to load.
        if (WXMLContextLoader.load(context)) {
            root = context.getRootElement().getCoreRS();
        }
        // Runs whether or not the context loaded.
        WGeometryLoader.clear();
        return root;
    }
}
