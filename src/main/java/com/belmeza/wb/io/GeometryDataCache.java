package com.belmeza.wb.io;

import com.belmeza.core.AWRS;
import com.belmeza.core.elements.WGeometricalBody;
import com.belmeza.geometry.visual.IWGeometryData;
import com.belmeza.io.WZipDataSource;
import com.belmeza.utils.GeometryDataLoader;
import com.belmeza.xml.common.WGeometryLoader;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** 
 * This class is responsible for loading only `interesting' geometry data in a zip archive.
 * Such interesting data is only loaded if it is needed, otherwise it is omitted.
 * 
 */
public class GeometryDataCache {

    private ZipFile zipFile;

    public GeometryDataCache() {
    }

    /**
     * Loads the `interesting' data contained in the `flatArchive'. The given
     * list of objects is used for finding the geometry data sources
     * that are interesting.
     * @param flatArchive the archive
     * @param list the list of objects to inspect
     * @param listener the listener, or null if it is not interested in loading progress
     */
    public void load(final WZipDataSource flatArchive, final List<AWRS> list, final GeometryDataLoader.Listener listener) {
        // Sum the source sizes first so progress can be reported as a fraction of bytes, not
        // entries.
        final int len = list.size();
        final List<WGeometricalBody> files = new ArrayList<WGeometricalBody>();
        final long total;
        long totalSize = 0;
        for (int i = 0; i < len; i++) {
            final AWRS rs = list.get(i);
            WGeometricalBody wgb = WGeometricalBody.getBody(rs);
            if (wgb != null && wgb.getGeometryDataSource() != null) {
                totalSize += wgb.getGeometryDataSource().getSize();
                files.add(wgb);
            }
        }
        total = totalSize;

        try {
            long current = 0;
            zipFile = flatArchive.getZipFile();
            Enumeration entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                final ZipEntry entry = (ZipEntry) entries.nextElement();
                // A zero total means nothing to load; skipping avoids dividing by zero.
                if (listener != null && total != 0) {
                    listener.progress((float) current / (float) total);
                }
                final String name = entry.getName();
                // Entries match bodies by exact data source name; entries no body refers to are
                // skipped without being read.
                final WGeometricalBody wgb = findBodyByName(files, name);
                if (wgb != null) {
                    try {
                        load(entry, wgb);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    current += wgb.getGeometryDataSource().getSize();
                }
            }
            zipFile.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Cleared whether or not loading succeeded.
        WGeometryLoader.clear();
    }

    /**
     * Loads the geometry data stored in the given zip entry into the given body.
     * @param entry the zip entry
     * @param wgb the body receiving the geometry data
     */
    private void load(final ZipEntry entry, final WGeometricalBody wgb) throws Exception {
        if (wgb == null) {
            return;
        }
        final WZipDataSource source = new WZipDataSource(zipFile, entry);
        final IWGeometryData gd = WGeometryLoader.load(source, wgb.getGeometryType());
        if (gd != null) {
            wgb.setGeometryData(gd);
        } else {
            // Caught by the caller, which then skips this entry and continues with the remaining ones.
            throw new Exception("Unable to load geometry data from " + source);
        }
    }

    private static WGeometricalBody findBodyByName(final List<WGeometricalBody> l, final String bodyName) {
        for (WGeometricalBody wgb : l) {
            if (wgb.getGeometryDataSource().getName().equals(bodyName)) {
                return wgb;
            }

        }
        return null;
    }
}
