package com.belmeza.geometry.visual;

import com.belmeza.geometry.WBounds;
import com.belmeza.io.IWDataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Geometry data made of shapes.
 * 
 */
public class WShapeData implements IWGeometryData {
    /** The bounding box. */
    private WBounds bounds;

    /** The mesh data. */
    public List<WShape> shapes;

    /**
     * The data source. Might be null.
     */
    public IWDataSource dataSource;

    /**
     * Constructor.
     * 
     * @param shapes
     *            the shapes
     * @param dataSource
     *            the source data
     */
    public WShapeData(List<WShape> shapes, IWDataSource dataSource) {
        // The list is kept, not copied, so later changes to it by the caller are seen here.
        this(shapes);
        this.dataSource = dataSource;
    }

    /**
     * Constructor.
     * 
     * @param shapes
     *            the shapes
     */
    public WShapeData(List<WShape> shapes) {
        super();
        this.shapes = shapes;
    }

    /** Constructor with an empty shape list. */
    public WShapeData() {
        this(new ArrayList<WShape>());
    }

    /**
     * Constructor.
     * 
     * @param shape
     *            the initial shape
     */
    public WShapeData(WShape shape) {
        this(new ArrayList<WShape>());
        this.shapes.add(shape);
    }

    /**
     * Gets the bounds.
     * 
     * @return the bounds for this mesh data, computed once from the shapes
     */
    @Override
    public WBounds getBounds() {
        // Computed lazily and cached; shapes added after the first call are not reflected since
        // nothing resets the cache.
        if (bounds == null) {
            bounds = new WBounds();
            int size = shapes.size();
            for (int i = 0; i < size; i++) {
                WShape shape = shapes.get(i);
                // Every shape must have a non-null face array; an empty list leaves the bounds as
                // a fresh default WBounds.
                bounds.update(shape.faceArray.createBounds());
            }
        }
        return bounds;
    }

    @Override
    public IWGeometryData clone() {
        List<WShape> newShapes = new ArrayList<WShape>(shapes.size());
        for (WShape shape : shapes) {
            newShapes.add(shape.clone());
        }
        // The clone does not carry over the data source or cached bounds; bounds are recomputed on
        // demand.
        return new WShapeData(newShapes);
    }

    @Override
    public void dispose() {
        int size = shapes.size();
        for (int i = 0; i < size; i++) {
            WShape shape = shapes.get(i);
            shape.release();
        }
        // Clears the caller's list as well as releasing each shape; any later getBounds, clone or
        // dispose call fails on the null list.
        shapes.clear();
        shapes = null;
        bounds = null;
        dataSource = null;
    }
}
