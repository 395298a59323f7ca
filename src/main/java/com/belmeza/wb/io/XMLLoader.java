/*
 * Loads a model from an XML data source and returns its root core object, or null if the XML
 * context fails to load. The VRML, IFS, parametric and binary geometry loaders are registered
 * globally before parsing, and the VRML and IFS loaders share one texture cache. After the XML is
 * parsed, geometry data for the whole object tree is loaded, with progress sent to the optional
 * dialog. Finally the registered loaders and the texture cache are cleared, and the elapsed time
 * is printed.
 */
package com.belmeza.wb.io;

import com.belmeza.appkit.utils.AKProgressDialog;
import com.belmeza.core.AWRS;
import com.belmeza.io.IWDataSource;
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

public class XMLLoader {

    public static AWRS load(final IWDataSource ds, final AWUnitSystem deviceUnitSystem, final AKProgressDialog dialog) {
        final long t1 = System.currentTimeMillis();
        final WCachedTextureLoader textureLoader = new WCachedTextureLoader();
        WGeometryLoader.registerGeometryLoader("VRML", new VRMLLoader(textureLoader));
        WGeometryLoader.registerGeometryLoader("PARAMETRIC", new WParametricDataLoader());
        WGeometryLoader.registerGeometryLoader("BIN", new BinDataLoader());
        WGeometryLoader.registerGeometryLoader("IFS", new IFSLoader(textureLoader));
        final WLContext ctx = WLContext.getContext(ds, deviceUnitSystem);
        ctx.statistics.setLogLevel(WStatLevel.INFO);
        // Statistics entries that carry an exception have its stack trace printed.
        ctx.statistics.setStatisticsListener(new IWStatisticsListener() {

            public final void statisticsStored(final WStatData sd) {
                if (sd.linkedException != null) {
                    sd.linkedException.printStackTrace();
                }
            }
        });
        if (!WXMLContextLoader.load(ctx)) {
            return null;
        }
        final AWRS grs = ctx.getRootElement().getCoreRS();
        if (dialog != null) {
            dialog.setProgress(0);
        }

        GeometryDataLoader.load(grs.getTree(), new GeometryDataLoader.Listener() {

            public final void error(Exception e) {
                System.err.println("ERROR: " + e.getMessage());
            }

            @Override
            public void progress(float value) {
                if (dialog != null) {
                    // Progress arrives as a fraction. For example, 0.37 becomes 37.
                    int p = (int) (value * 100f);
                    dialog.setProgress(p);
                }
            }
        });
        WGeometryLoader.clear();
        textureLoader.clear();
        final long t2 = System.currentTimeMillis();
        System.out.println("Model loaded in " + (t2 - t1) + " ms");
        if (dialog != null) {
            // Progress is set to -1 once loading has finished.
            dialog.setProgress(-1);
        }
        return grs;
    }
}
