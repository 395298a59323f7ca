/*
 * Loads geometry data through format-specific loaders registered by format id. Results are cached
 * by data source in static maps shared by all callers. A cached entry is returned for its source
 * whatever format id is requested. clear empties only the cache, not the registered loaders.
 */
package com.belmeza.xml.common;

import com.belmeza.geometry.visual.IWGeometryData;
import com.belmeza.io.IWDataSource;
import com.belmeza.loader.geom.IWGeometryDataLoader;

import java.util.HashMap;

public class WGeometryLoader {
    
    private static HashMap<IWDataSource, IWGeometryData> cache = new HashMap<IWDataSource, IWGeometryData>();
    private static final HashMap<String, IWGeometryDataLoader> loaders = new HashMap<String, IWGeometryDataLoader>();
    
    private WGeometryLoader() {
        
    }

    public static void registerGeometryLoader(String dataFormatId, IWGeometryDataLoader loader) {
        loaders.put(dataFormatId, loader);
    }
    
    public static void unregisterGeometryLoader(String dataFormatId) {
        loaders.remove(dataFormatId);
    }
    
    public static IWGeometryData load(IWDataSource dataSource, String dataFormatId) throws Exception {
        
        if(dataSource == null) {
            return null;
        }
        
        IWGeometryData geometryData = cache.get(dataSource);
        
        // A failed load, with no registered loader or a null loader result, returns null and is
        // not cached, so a later call tries again.
        if(geometryData == null) {
            IWGeometryDataLoader loader = loaders.get(dataFormatId);
            if(loader == null) {
                return null;
            }
            geometryData = loader.load(dataSource);
            if(geometryData == null) {
                return null;
            }
            cache.put(dataSource, geometryData);
        }
        return geometryData;
    }

    public static void clear() {
        cache.clear();
    }

    public static long getSize(IWDataSource dataSource, String dataFormatId) {
        IWGeometryDataLoader loader = loaders.get(dataFormatId);
        return (dataSource != null) ? dataSource.getSize() : 0;
    }

}
