package com.belmeza.utils;

import com.belmeza.core.AWRS;
import com.belmeza.core.elements.WGeometricalBody;
import com.belmeza.geometry.visual.IWGeometryData;
import com.belmeza.io.IWDataSource;
import com.belmeza.xml.common.WGeometryLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the geometry data of a list of objects through the geometry loaders registered in
 * WGeometryLoader, each body by its own data source and geometry type.
 */
public class GeometryDataLoader {

    /**
     * Receives the loading progress (0..1, by bytes of the sources) and every loading error.
     */
    public interface Listener {

        void progress(float done);

        void error(Exception e);
    }

    private GeometryDataLoader() {
    }

    /**
     * Loads the geometry of every body in the list that has a geometry data source. A body whose
     * data cannot be loaded is reported to the listener and keeps its old geometry; loading goes on
     * with the next body.
     * @param list the objects to load
     * @param listener the listener, or null if it is not interested
     */
    public static void load(final List<AWRS> list, final Listener listener) {
        // The first pass collects the bodies and sums their sizes so progress can go by bytes.
        final List<WGeometricalBody> bodies = new ArrayList<WGeometricalBody>();
        long total = 0;
        for (int i = 0, len = list.size(); i < len; i++) {
            WGeometricalBody wgb = WGeometricalBody.getBody(list.get(i));
            if (wgb != null && wgb.getGeometryDataSource() != null) {
                // Negative sizes count as 0.
                total += Math.max(0, wgb.getGeometryDataSource().getSize());
                bodies.add(wgb);
            }
        }

        // Bytes of the bodies before the current one. With sizes 100 and 300 the reports are 0,
        // then 0.25, then 1.
        long current = 0;
        for (int i = 0, len = bodies.size(); i < len; i++) {
            final WGeometricalBody wgb = bodies.get(i);
            final IWDataSource source = wgb.getGeometryDataSource();
            if (listener != null) {
                // With no known sizes the progress goes by the number of bodies.
                listener.progress(total > 0 ? (float) current / (float) total : (float) i / (float) len);
            }
            try {
                final IWGeometryData gd = WGeometryLoader.load(source, wgb.getGeometryType());
                // A null result keeps the old geometry and is reported as an error.
                if (gd != null) {
                    wgb.setGeometryData(gd);
                } else if (listener != null) {
                    listener.error(new Exception("Unable to load geometry data from " + source));
                }
            } catch (Exception e) {
                if (listener != null) {
                    listener.error(e);
                }
            }
            // Counted even when loading failed, so progress still advances.
            current += Math.max(0, source.getSize());
        }
        // 1 is reported once every body has been tried, even with no bodies at all.
        if (listener != null) {
            listener.progress(1f);
        }
    }
}
