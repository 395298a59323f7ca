/*
 * Turns parametric solid descriptions into native solids. adapt dispatches on the solid's type and
 * casts to the matching class. Each length is multiplied by lengthUnitFactor, narrowed to float
 * and passed to the matching native constructor, and wrapParametric wraps the handle that comes
 * back. Revolution and extrusion first build a temporary native profile list from line and arc
 * segments and dispose it once the solid exists. The result is null for an unhandled type or a 0
 * handle.
 */
package com.belmeza.vxn;

import com.belmeza.geometry.parametric.IWParametric;
import com.belmeza.geometry.parametric.WBox;
import com.belmeza.geometry.parametric.WCone;
import com.belmeza.geometry.parametric.WCylinder;
import com.belmeza.geometry.parametric.WExtrusionSolid;
import com.belmeza.geometry.parametric.WRevolutionSolid;
import com.belmeza.geometry.parametric.WRhombus;
import com.belmeza.geometry.parametric.WSphere;
import com.belmeza.geometry.parametric.utils.AW2DProfile;
import com.belmeza.geometry.parametric.utils.W2DArc;
import com.belmeza.geometry.parametric.utils.W2DLine;

import java.util.List;

public class WVxParametricAdapter
{
    public static WVxParametric adapt(IWParametric parametric, double lengthUnitFactor)
    {
        // Each case casts without checking, so getType must agree with the object's actual class.
        switch (parametric.getType())
        {
            case BOX:
                return adaptBox((WBox) parametric, lengthUnitFactor);
            case SPHERE:
                return adaptSphere((WSphere) parametric, lengthUnitFactor);
            case CYLINDER:
                return adaptCylinder((WCylinder) parametric, lengthUnitFactor);
            case CONE:
                return adaptCone((WCone) parametric, lengthUnitFactor);
            case RHOMBUS:
                return adaptRhombus((WRhombus) parametric, lengthUnitFactor);
            case REVOLUTION:
                return adaptRevolution((WRevolutionSolid) parametric, lengthUnitFactor);
            case EXTRUSION:
                return adaptExtrusion((WExtrusionSolid) parametric, lengthUnitFactor);
        }
        // Reached only for types without a case above.
        return null;
    }

    private static WVxParametric adaptBox(WBox source, double lengthUnitFactor)
    {
        // The product is computed in double and only then narrowed to float. With lengthUnitFactor
        // 0.001, a semi-extension of 250 becomes 0.25f.
        return wrapParametric(WVxLibrary.newBox(
                (float) (source.getXSemiExtension() * lengthUnitFactor),
                (float) (source.getYSemiExtension() * lengthUnitFactor),
                (float) (source.getZSemiExtension() * lengthUnitFactor)));
    }

    private static WVxParametric adaptCylinder(WCylinder source, double lengthUnitFactor)
    {
        return wrapParametric(WVxLibrary.newCylinder(
                (float) (source.getRadius() * lengthUnitFactor),
                (float) (source.getHeight() * lengthUnitFactor)));
    }

    private static WVxParametric adaptCone(WCone source, double lengthUnitFactor)
    {
        return wrapParametric(WVxLibrary.newCone(
                (float) (source.getRadius() * lengthUnitFactor),
                (float) (source.getHeight() * lengthUnitFactor)));
    }

    private static WVxParametric adaptSphere(WSphere source, double lengthUnitFactor)
    {
        return wrapParametric(WVxLibrary.newSphere((float) (source.getRadius() * lengthUnitFactor)));
    }

    private static WVxParametric adaptRhombus(WRhombus source, double lengthUnitFactor)
    {
        return wrapParametric(WVxLibrary.newRhombus(
                (float) (source.getXSemiExtension() * lengthUnitFactor),
                (float) (source.getYSemiExtension() * lengthUnitFactor),
                (float) (source.getZSemiExtension() * lengthUnitFactor)));
    }

    private static WVxParametric adaptRevolution(WRevolutionSolid source, double lengthUnitFactor)
    {
        WVxProfileList list = adaptProfiles(source.getProfiles(), lengthUnitFactor);
        WVxParametric parametric = wrapParametric(WVxLibrary.newRevolution(list.pointer));
        // The list is disposed right after the native call, even when the returned handle was 0,
        // so the native constructor must be finished with the list when it returns.
        list.dispose();
        return parametric;
    }

    private static WVxParametric adaptExtrusion(WExtrusionSolid source, double lengthUnitFactor)
    {
        WVxProfileList list = adaptProfiles(source.getProfiles(), lengthUnitFactor);
        WVxParametric parametric = wrapParametric(WVxLibrary.newExtrusion(list.pointer, (float) (source.getHeight() * lengthUnitFactor)));
        // Same order as for revolution: the extrusion is created from the list and its scaled
        // height, and then the list is disposed.
        list.dispose();
        return parametric;
    }

    /**
     * Copies LINE and ARC segments in list order into a new native profile list and skips every
     * other profile type. The caller owns the returned list and must dispose it.
     */
    private static WVxProfileList adaptProfiles(List<AW2DProfile> profiles, double lengthUnitFactor)
    {
        WVxProfileList profileList = new WVxProfileList();
        for (int i = 0, l = profiles.size(); i < l; i++)
        {
            AW2DProfile profile = profiles.get(i);
            switch (profile.getType())
            {
                case LINE:
                    W2DLine line = (W2DLine) profile;
                    profileList.addLine(
                            (float) (line.start.x * lengthUnitFactor),
                            (float) (line.start.y * lengthUnitFactor),
                            (float) (line.end.x * lengthUnitFactor),
                            (float) (line.end.y * lengthUnitFactor));
                    break;
                case ARC:
                    W2DArc arc = (W2DArc) profile;
                    // Only the coordinates and ray are scaled. arc.minAngle is passed through
                    // unchanged as the clockwise flag.
                    profileList.addArc(
                            (float) (arc.start.x * lengthUnitFactor),
                            (float) (arc.start.y * lengthUnitFactor),
                            (float) (arc.end.x * lengthUnitFactor),
                            (float) (arc.end.y * lengthUnitFactor),
                            (float) (arc.ray * lengthUnitFactor),
                            arc.minAngle);
                    break;
                default:
                    break;
            }
        }
        return profileList;
    }

    private static WVxParametric wrapParametric(long pointer)
    {
        // A 0 handle yields null rather than a wrapper, so the live counter in WVxNative is not
        // incremented.
        return pointer != 0 ? new WVxParametric(pointer) : null;
    }
}
