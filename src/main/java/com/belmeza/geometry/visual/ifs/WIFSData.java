/*
 * Wraps a transform-group tree as geometry data, with an optional data source, and caches its
 * bounds. updateBounds only clears the cache; getBounds rebuilds it on the next access by walking
 * the tree from root.
 */
package com.belmeza.geometry.visual.ifs;

import com.belmeza.geometry.WBounds;
import com.belmeza.geometry.visual.IWGeometryData;
import com.belmeza.io.IWDataSource;

public class WIFSData implements IWGeometryData
{
    // VARS =========================================================================================

    public VTransformGroup root;
    public IWDataSource dataSource;

    private WBounds bounds;

    // CONSTRUCTORS =================================================================================

    public WIFSData(VTransformGroup tg, IWDataSource dataSource)
    {
        this(tg);
        this.dataSource = dataSource;
    }

    public WIFSData(VTransformGroup root)
    {
        this.root = root;
    }

    // PUBLIC =======================================================================================

    public void updateBounds()
    {
        bounds = null;
    }

    @Override
    public WBounds getBounds()
    {
        if(bounds == null) {
            bounds = new WBounds();
            root.updateBounds(bounds);
        }
        return bounds;
    }

    @Override
    public IWGeometryData clone()
    {
        // The tree is cloned, but the data source is not passed on, so it is null in the copy.
        VTransformGroup tg = root.clone();
        return new WIFSData(tg);
    }

    @Override
    public void dispose()
    {
        // Only drops references. The tree's shapes are not disposed here, unlike in
        // VTransformGroup.dispose.
        root = null;
        bounds = null;
        dataSource = null;
    }
}
