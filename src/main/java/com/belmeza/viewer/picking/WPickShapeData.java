/*
 * Pick target backed by a visual shape; its faces for precise ray testing come from the shape's
 * face array.
 */
package com.belmeza.viewer.picking;

import com.belmeza.geometry.IWFace;
import com.belmeza.geometry.WBounds;
import com.belmeza.geometry.visual.WShape;

import java.util.Iterator;

public class WPickShapeData extends WPickData
{
    public WShape shape;

    public WPickShapeData(WPickBody pickBody, WBounds bounds, WShape shape)
    {
        super(pickBody, bounds);
        this.shape = shape;
    }

    @Override
    public Iterator<IWFace> getFaces()
    {
        return shape.faceArray.getFacesIterator();
    }

    @Override
    public void dispose()
    {
        // getFaces must not be called after dispose, since it reads through the shape reference
        // cleared here.
        shape = null;
    }
}
