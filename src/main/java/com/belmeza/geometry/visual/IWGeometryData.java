package com.belmeza.geometry.visual;

import com.belmeza.geometry.WBounds;

/**
 * A source of geometry with a bounding box; implementations own their data until dispose is called
 * and clone returns an independent copy.
 */
public interface IWGeometryData {

    /**
     * Gets the bounding box.
     * 
     * @return the bounds
     */
    public WBounds getBounds();

    /**
     * Releases the held data.
     */
    public void dispose();

    /**
     * Clones this geometry data.
     * 
     * @return the IW geometry data
     */
    public IWGeometryData clone();
}
