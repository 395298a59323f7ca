/*
 * Java wrapper for a native concave splitter built from a list of 2D points. The points are first
 * turned into a native point list, whose handle goes to the native constructor. The wrapper keeps
 * that list and disposes it together with the splitter. size and getPolygon read the resulting
 * polygons by index.
 */
package com.belmeza.vxn;

import com.belmeza.geometry.parametric.utils.W2DPoint;

import java.util.ArrayList;
import java.util.List;

public class WVxConcaveSplitter extends WVxNative
{
    private final WVxPointList points;

    public WVxConcaveSplitter(List<W2DPoint> points)
    {
        this(new WVxPointList(points));
    }

    private WVxConcaveSplitter(WVxPointList points)
    {
        super(WVxLibrary.newConcaveSplitter(points.pointer));
        this.points = points;
    }

    public void deconcavize(boolean verbose)
    {
        WVxLibrary.ConcaveSplitter_deconcavize(this.pointer, verbose);
    }

    public int size()
    {
        return WVxLibrary.ConcaveSplitter_size(this.pointer);
    }

    public List<W2DPoint> getPolygon(int index)
    {
        long pd = WVxLibrary.ConcaveSplitter_getPointList(this.pointer, index);
        // A zero handle means there is no list for this index, so an empty Java list is returned.
        if (pd == 0)
        {
            return new ArrayList<W2DPoint>();
        }
        WVxPointList list = new WVxPointList(pd);
        List<W2DPoint> points_ = list.getList();
        // The temporary native list is disposed once its points have been read into a Java list.
        list.dispose();
        return points_;
    }

    @Override
    protected void dispose(long pointer)
    {
        WVxLibrary.disposeConcaveSplitter(pointer);
        this.points.dispose();
    }
}
