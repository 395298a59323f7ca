/*
 * Runs one pick at a screen point. The support object is first primed with the point. Each scene
 * body's pick body is then passed to it, unless the body has none or the filter rejects it.
 * Finally the support's result is read and its hits are cleared. The support carries all per-pick
 * state, so its three calls must happen in this order.
 */
package com.belmeza.viewer.picking;

import com.belmeza.core.elements.WGeometricalBody;
import com.belmeza.viewer.render.body.WGLBody;

import java.awt.Point;
import java.util.List;

/**
 *         Identify bodies intersected by the picking ray
 */
public class WPicker
{
    // Bodies included in the scene
    private List<WGLBody> bodies;

    /**
     * Used by the two-argument pick; it accepts a body only when it is both visible and pickable.
     */
    protected final IWPickingFilter defaultFilter = new DefaultPickingFilter();

    public WPicker(List<WGLBody> bodies)
    {
        this.bodies = bodies;
    }

    public WPickResult pick(WPickerSupport pickerSupport, Point point)
    {
        return pick(pickerSupport, point, defaultFilter);
    }

    public WPickResult pick(WPickerSupport pickerSupport, Point point, IWPickingFilter filter)
    {
        pickerSupport.initPicking(point);

        // Iterate over the bodies included in the scene.
        for (int i = 0, sz = bodies.size(); i < sz; ++i)
        {
            WGLBody body = bodies.get(i);
            WPickBody pickData = body.getPickBody();
            // Bodies without pick data take no part in picking.
            if (pickData == null) continue;

            if (!filter.isPickable(pickData.body)) {
                continue;
            }
            pickerSupport.testBody(pickData);
        }

        WPickResult result = pickerSupport.getResult();
        // Clearing after reading the result keeps one pick's hits out of the next.
        pickerSupport.clear();
        return result;
    }

    public static class DefaultPickingFilter implements IWPickingFilter
    {
        @Override
        public boolean isPickable(WGeometricalBody body)
        {
            return body.isVisible() && body.isPickable();
        }
    }
}
