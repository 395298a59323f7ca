/*
 * Loads VRML geometry in three steps: VRMLLoader parses it into a WShapeGroup, WShapeListBuilder
 * flattens that group into a shape list, and the list is wrapped as WShapeData.
 */
package com.belmeza.loader.geom.iicm;

import com.belmeza.geometry.WShapeGroup;
import com.belmeza.geometry.WShapeListBuilder;
import com.belmeza.geometry.visual.IWGeometryData;
import com.belmeza.geometry.visual.WShapeData;
import com.belmeza.io.IWDataSource;
import com.belmeza.loader.geom.IWGeometryDataLoader;
import com.belmeza.loader.geom.IWTextureLoader;

import java.util.List;

public final class IICMLoader implements IWGeometryDataLoader {

    private IWTextureLoader textureLoader;

    public IICMLoader(IWTextureLoader textureLoader) {
        this.textureLoader = textureLoader;
    }

    @Override
    public IWGeometryData load(IWDataSource dataSource) throws Exception {
        // A new VRMLLoader is built for each call and shares only the texture loader.
        WShapeGroup g = new VRMLLoader(textureLoader).load(dataSource);
        List shapes = WShapeListBuilder.build(g);
        return new WShapeData(shapes);
    }
}
