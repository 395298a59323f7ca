/*
 * Builds a revolution solid from a stacked profile described in XML. Each linear or round element
 * gives an absolute width and a height offset from the previous point. Each element contributes
 * exactly one segment, so the profile has as many segments as elements.
 */
package com.belmeza.loader.geom.parametric;

import com.belmeza.binding.parametric.XRevolutionLinearProfile;
import com.belmeza.binding.parametric.XRevolutionObject;
import com.belmeza.binding.parametric.XRevolutionRoundProfile;
import com.belmeza.geometry.parametric.WRevolutionSolid;
import com.belmeza.geometry.parametric.utils.AW2DProfile;
import com.belmeza.geometry.parametric.utils.W2DArc;
import com.belmeza.geometry.parametric.utils.W2DLine;
import com.belmeza.geometry.parametric.utils.W2DPoint;
import com.belmeza.geometry.parametric.utils.WRevolutionHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts {@link XRevolutionObject} object on {@link WRevolutionSolid}.
 */
public class WRevolutionLoader {

    /**
     * Converts {@link XRevolutionObject} object on {@link WRevolutionSolid}.
     * 
     * @param xRevolutionObject revolution description
     * @param numTiles number of tiles of the solid
     * @return built revolution object
     */

    public static WRevolutionSolid adapt(XRevolutionObject xRevolutionObject, int numTiles) {

        // INIT
        List<AW2DProfile> profile = new ArrayList<AW2DProfile>();

        // Calculate the first start point.
        W2DPoint point1, point2;
        int nb = xRevolutionObject.getLinearOrRound().size();
        // The profile starts at the point's default construction.
        point1 = new W2DPoint();
        for (int i = 0; i < nb; i++) {
            Object obj = xRevolutionObject.getLinearOrRound().get(i);
            AW2DProfile al = null;
            // Arc and line are treated separately
            if (obj instanceof XRevolutionLinearProfile) {
                XRevolutionLinearProfile l = (XRevolutionLinearProfile) obj;
                // Width is the absolute x, and height is added to the previous y. From a point
                // with y 0, width 2 and height 3 reach (2, 3), then width 1 and height 1 reach (1,
                // 4).
                point2 = new W2DPoint(l.getWidth().doubleValue(), point1.y + l.getHeight().doubleValue());
                al = new W2DLine(point1, point2);

            } else {
                XRevolutionRoundProfile a = (XRevolutionRoundProfile) obj;
                point2 = new W2DPoint(a.getWidth().doubleValue(), point1.y + a.getHeight().doubleValue());
                try {
                    // An arc the helper rejects, or one whose construction throws, is replaced by
                    // a straight line between the same points, so the profile stays continuous.
                    al = new W2DArc(point1, point2, a.getRadius().doubleValue());
                    if (!WRevolutionHelper.isValid((W2DArc) al)) {
                        al = new W2DLine(point1, point2);
                    }
                } catch (Exception e) {
                    al = new W2DLine(point1, point2);
                }
            }
            profile.add(al);
            point1 = point2;

        }

        // numTiles is passed through as given; the data loader's setter enforces its lower bound.
        return new WRevolutionSolid(numTiles, profile);
    }

}
