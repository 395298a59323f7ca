/*
 * Wraps a two-dimensional point list handle. The list constructor copies each point in order
 * through add, narrowing the coordinates to float. getList asks the handle for its count and
 * builds a fresh ArrayList of the returned points on every call.
 */
package com.belmeza.vxn;

import com.belmeza.geometry.parametric.utils.W2DPoint;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WVxPointList extends WVxNative {

	public WVxPointList() {
		super(WVxLibrary.newPointList());
	}

	public WVxPointList(List<W2DPoint> points) {
		super(WVxLibrary.newPointList());
		Iterator<W2DPoint> iterator = points.iterator();
		while (iterator.hasNext()) {
			W2DPoint p = iterator.next();
			add((float) p.x, (float) p.y);
		}
	}

	/**
	 * Wraps a handle that was created elsewhere.
	 */
	WVxPointList(long pointer) {
		super(pointer);
	}

	public void add(float x, float y) {
		WVxLibrary.PointList_add(pointer, x, y);
	}

	public List<W2DPoint> getList() {
		List<W2DPoint> result = new ArrayList<W2DPoint>();
		int count = WVxLibrary.PointList_getPointCount(pointer);
		for (int i = 0; i < count; i++) {
			W2DPoint point = WVxLibrary.PointList_getPoint(pointer, i);
			result.add(point);
		}
		return result;
	}

	@Override
	protected void dispose(long pointer) {
		WVxLibrary.disposePointList(pointer);
	}
}
