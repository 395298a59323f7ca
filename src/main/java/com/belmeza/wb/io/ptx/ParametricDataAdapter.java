/*
 * Maps parametric solids from the geometry model onto the JAXB binding classes used for XML
 * output. adapt dispatches on the solid's type. Simple solids copy their dimensions, while
 * revolution and extrusion solids are rebuilt segment by segment from their 2D profile lists by
 * the two private helpers. Each call builds new binding objects and keeps no state between calls.
 */
package com.belmeza.wb.io.ptx;

import com.belmeza.binding.parametric.XBoxObject;
import com.belmeza.binding.parametric.XConeObject;
import com.belmeza.binding.parametric.XCylinderObject;
import com.belmeza.binding.parametric.XExtrusionArcTrait;
import com.belmeza.binding.parametric.XExtrusionLinearTrait;
import com.belmeza.binding.parametric.XExtrusionObject;
import com.belmeza.binding.parametric.XParametricObject;
import com.belmeza.binding.parametric.XRevolutionLinearProfile;
import com.belmeza.binding.parametric.XRevolutionObject;
import com.belmeza.binding.parametric.XRevolutionRoundProfile;
import com.belmeza.binding.parametric.XRhombusObject;
import com.belmeza.binding.parametric.XSphereObject;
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
import com.belmeza.geometry.parametric.utils.W2DPoint;

import java.util.List;

public class ParametricDataAdapter {

    /**
     * Exactly one shape is set on the returned object, chosen by source.getType(); a type with no
     * case here returns an XParametricObject with no shape set.
     */
    public static XParametricObject adapt(IWParametric source) {
        XParametricObject target = new XParametricObject();
        switch (source.getType()) {
            case BOX:
                WBox wbox = (WBox)source;                
                XBoxObject xbox = new XBoxObject();
                // The model stores half-extents and the binding stores full side lengths, so each
                // value is doubled: a semi-extension of 1.5 becomes a side of 3.0.
                xbox.setXSideLenght(wbox.getXSemiExtension()*2.0);
                xbox.setYSideLenght(wbox.getYSemiExtension()*2.0);
                xbox.setZSideLenght(wbox.getZSemiExtension()*2.0);
                target.setBox(xbox);
                break;
            case CONE:
                WCone wcone = (WCone)source;
                XConeObject xcone = new XConeObject();
                xcone.setRadius(wcone.getRadius());
                xcone.setHeight(wcone.getHeight());
                target.setCone(xcone);
                break;
            case CYLINDER:
                WCylinder wcylinder = (WCylinder)source;
                XCylinderObject xcylinder = new XCylinderObject();
                xcylinder.setRadius(wcylinder.getRadius());
                xcylinder.setHeight(wcylinder.getHeight());
                target.setCylinder(xcylinder);
                break;
            case RHOMBUS:
                WRhombus wrhombus = (WRhombus)source;
                XRhombusObject xrhombus = new XRhombusObject();
                // Rhombus diagonals and height are likewise full spans built from doubled
                // semi-extensions, so a Z semi-extension of 0.5 gives a height of 1.0.
                xrhombus.setXDiagonal(wrhombus.getXSemiExtension()*2.0);
                xrhombus.setYDiagonal(wrhombus.getYSemiExtension()*2.0);
                xrhombus.setHeight(wrhombus.getZSemiExtension()*2.0);
                target.setRhombus(xrhombus);
                break;
            case SPHERE:
                WSphere wsphere = (WSphere)source;
                XSphereObject xsphere = new XSphereObject();
                xsphere.setRadius(wsphere.getRadius());
                target.setSphere(xsphere);
                break;
            case REVOLUTION:
                // Profile-based solids go to helpers because their binding form is a list of
                // segments rather than fixed dimensions.
                target.setRevolutionObject(adaptRevolution((WRevolutionSolid)source));
                break;
            case EXTRUSION:
                target.setExtrusionObject(adaptExtrusion((WExtrusionSolid)source));
                break;
        }
        return target;
    }

    /**
     * Turns each profile segment, in order, into a linear or round revolution profile. Width is
     * the segment's absolute end x, while height is its rise from start to end, so a line from
     * (2,3) to (1,5) gives width 1 and height 2. A segment of any other type adds null to the
     * list.
     */
    private static XRevolutionObject adaptRevolution(WRevolutionSolid source) {
        XRevolutionObject target = new XRevolutionObject();
        List<AW2DProfile> profiles = source.getProfiles();
        // The list is raw because the binding keeps linear and round profiles in one mixed list,
        // whose order follows the profile order.
        List targetProfileList = target.getLinearOrRound();
        for (AW2DProfile profile : profiles) {
            Object result = null;
            switch (profile.getType()) {
                case LINE:
                    W2DLine line = (W2DLine)profile;
                    XRevolutionLinearProfile xline = new XRevolutionLinearProfile();
                    xline.setWidth(line.end.x);
                    xline.setHeight(line.end.y - line.start.y);
                    result = xline;
                    break;
                case ARC:
                    W2DArc arc = (W2DArc)profile;
                    XRevolutionRoundProfile xarc = new XRevolutionRoundProfile();
                    xarc.setWidth(arc.end.x);
                    xarc.setHeight(arc.end.y - arc.start.y);
                    xarc.setRadius(arc.ray);
                    result = xarc;
                    break;
            }
            targetProfileList.add(result);
        }
        return target;
    }
    
    /**
     * Builds a path for the extrusion: an optional moveto for the first start point, then one
     * lineto or arcto per profile holding only that segment's end point. Each segment is therefore
     * taken to start where the previous one ended. A line (1,0)-(4,0) followed by an arc to (4,2)
     * with ray 1 gives moveto (1,0), lineto (4,0) and arcto (4,2) radius 1. An empty profile list
     * makes profiles.get(0) throw.
     */
    private static XExtrusionObject adaptExtrusion(WExtrusionSolid source) {
        XExtrusionObject target = new XExtrusionObject();
        target.setHeight(source.getHeight());
        List<AW2DProfile> profiles = source.getProfiles();
        List targetProfileList = target.getLinetoOrArcto();
        W2DPoint start = profiles.get(0).start;
        
        // The moveto is set only when the path does not begin at the origin, so a start at (0,0)
        // leaves it unset.
        if (!start.equals(0.0, 0.0)) {
            XExtrusionLinearTrait xmoveto = new XExtrusionLinearTrait();
            xmoveto.setX(start.x);
            xmoveto.setY(start.y);            
            target.setMoveto(xmoveto);
        }
        
        for (AW2DProfile profile : profiles) {
            Object result = null;
            switch (profile.getType()) {
                case LINE:
                    W2DLine line = (W2DLine)profile;
                    XExtrusionLinearTrait xline = new XExtrusionLinearTrait();
                    xline.setX(line.end.x);
                    xline.setY(line.end.y);
                    result = xline;
                    break;
                case ARC:
                    W2DArc arc = (W2DArc)profile;
                    XExtrusionArcTrait xarc = new XExtrusionArcTrait();
                    xarc.setX(arc.end.x);
                    xarc.setY(arc.end.y);
                    xarc.setRadius(arc.ray);
                    result = xarc;
                    break;
            }
            // As in adaptRevolution, a profile that is neither LINE nor ARC adds null.
            targetProfileList.add(result);
        }
        return target;
        
    }
    
}
