/*
 * Builds an extrusion solid from a 2D outline described in XML and pairs that outline with the
 * extrusion height. The outline is a start point followed by straight and arc segments, each
 * chained from the previous end point.
 */
package com.belmeza.loader.geom.parametric;

import com.belmeza.binding.parametric.XExtrusionArcTrait;
import com.belmeza.binding.parametric.XExtrusionLinearTrait;
import com.belmeza.binding.parametric.XExtrusionObject;
import com.belmeza.geometry.parametric.WExtrusionSolid;
import com.belmeza.geometry.parametric.utils.AW2DProfile;
import com.belmeza.geometry.parametric.utils.W2DArc;
import com.belmeza.geometry.parametric.utils.W2DLine;
import com.belmeza.geometry.parametric.utils.W2DPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts {@link XExtrusionObject} object into {@link WExtrusionSolid}.
 */
public class WExtrusionLoader {

    /**
     * Converts {@link XExtrusionObject} object into {@link WExtrusionSolid}.
     * 
     * @param xExtrusionObject extrusion description
     * @return built extrusion object
     */

    public static WExtrusionSolid adapt(XExtrusionObject xExtrusionObject) {
        // INIT
        List<AW2DProfile> profile = new ArrayList<AW2DProfile>();
        double height = xExtrusionObject.getHeight();
        W2DPoint start = null;
        // Calculate the first start point.
        if (xExtrusionObject.getMoveto() != null) {
            start = new W2DPoint(xExtrusionObject.getMoveto().getX().doubleValue(),
                    xExtrusionObject.getMoveto().getY().doubleValue());
        } else {
            // Without a moveto element, the outline begins at the point's default construction.
            start = new W2DPoint();
        }
        // Calculate all other points.
        int nb = xExtrusionObject.getLinetoOrArcto().size();
        for (int i = 0; i < nb; i++) {
            Object obj = xExtrusionObject.getLinetoOrArcto().get(i);
            AW2DProfile al = null;
            W2DPoint point = null;
            // Arc and line are treated separately
            if (obj instanceof XExtrusionLinearTrait) {
                XExtrusionLinearTrait l = (XExtrusionLinearTrait) obj;
                point = new W2DPoint(l.getX().doubleValue(), l.getY().doubleValue());
                al = new W2DLine(start, point);
                profile.add(al);
            } else {
                // Any element that is not a linear trait is treated as an arc.
                XExtrusionArcTrait a = (XExtrusionArcTrait) obj;
                point = new W2DPoint(a.getX().doubleValue(), a.getY().doubleValue());
                try {
                    // If the arc cannot be built from these endpoints, radius and angle choice,
                    // the exception is printed and no segment is added for it.
                    al = new W2DArc(start, point, a.getRadius().doubleValue(), a.isUseMinAngle());
                    profile.add(al);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The next segment starts at this endpoint even when the arc above was not added, so
            // chaining follows the XML coordinates rather than the stored segments.
            start = point;
        }

        return new WExtrusionSolid(height, profile);
    }
}
