package com.belmeza.wb.io.xml;

import com.belmeza.binding.xml.X3Vector;
import com.belmeza.binding.xml.XAngleUnit;
import com.belmeza.binding.xml.XFrame;
import com.belmeza.binding.xml.XLengthUnit;
import com.belmeza.binding.xml.XLocation;
import com.belmeza.binding.xml.XOrientation;
import com.belmeza.binding.xml.XValue;
import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WAxisAngle;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.units.WAngleUnit;
import com.belmeza.units.WLengthUnit;

/**
 * This class provides the functions for getting WorkBench units into XML
 * and converting WorkBench numerical data to XML numerical data.
 */
public class UnitAdapter {
    
    /**
     * Static helpers only; never instantiated.
     */
    private UnitAdapter() {
    }
    
    /**
     * Creates an XML frame out of a {@link WHMatrix}.
     * 
     * @param m the WorkBench homogeneous matrix to convert
     * @return the resulting XML frame
     */
    static XFrame convertFrame(WHMatrix m) {
        // A frame is split into a translation and an axis-angle rotation, converted by
        // createXLocation and createXOrientation. For example, a 90 degree turn about z at
        // (10,0,0) becomes location (10,0,0) mm and orientation (0,0,1,90) DEG.
        XFrame mframe = new XFrame();
        W3Vector v = new W3Vector();
        m.getTranslation(v);
        mframe.setLocation(createXLocation(v));
        WAxisAngle aa = new WAxisAngle();
        m.getAxisAngle(aa);
        mframe.setOrientation(createXOrientation(aa));
        return mframe;
    }
    
    /* This method returns the JAXB-ready corresponding to WorkBench's unit */
    public static XLengthUnit getXLengthUnit(WLengthUnit unit) {
        // Null and unmapped units both give null, so the XML has no unit attribute.
        if(unit == null) {
            return null;
        }
        switch(unit) {
            case mm:
                return XLengthUnit.MM;
            case cm:
                return XLengthUnit.CM;
            case m:
                return XLengthUnit.M;
            case Km:
                return XLengthUnit.KM;
            case feet:
                return XLengthUnit.FEET;
            case inch:
                return XLengthUnit.INCH;
            default:
                return null;
        }
    }
    
    /* Returns the JAXB-ready object corresponding to WorkBench's unit */
    public static XAngleUnit getXAngleUnit(WAngleUnit unit) {
        if(unit == null) {
            return null;
        }
        switch(unit) {
            case rad:
                return XAngleUnit.RAD;
            case deg:
                return XAngleUnit.DEG;
            case round:
                return XAngleUnit.ROUND;
            default:
                return null;
        }
    }
    
    /**
     * Returns the XLocation object to represent the specified spatial position.
     * 
     * @param v the spatial position expressed in mm
     * @return the entity for spatial coordinates referenced to mm
     */
    public static XLocation createXLocation(W3Vector v) {
        // Coordinates are copied as they are and labeled MM, so the caller must pass values
        // already in mm; no scaling happens here.
        XLocation loc = new XLocation();
        loc.setLengthUnit(XLengthUnit.MM);
        loc.setX(v.x);
        loc.setY(v.y);
        loc.setZ(v.z);
        return loc;
    }
    
    /**
     * Returns the XOrientation object to represent the specified rotation parameters.
     * 
     * @param a the axis-angle rotation, with the angle expressed in radians
     * @return the entity for rotation coordinates with the angle in degrees
     */
    public static XOrientation createXOrientation(WAxisAngle a) {
        XOrientation ori = new XOrientation();
        // Only the angle is converted. The model holds radians and the XML is labeled DEG, so pi/2
        // becomes 90. The axis components are copied unscaled.
        ori.setAngleUnit(XAngleUnit.DEG);
        ori.setX(a.x);
        ori.setY(a.y);
        ori.setZ(a.z);
        ori.setW(Math.toDegrees(a.w));
        return ori;
    }
    
    /**
     * Creates an XML 3Vector object out of a {@link W3Vector}.
     * 
     * @param v the WorkBench vector to convert
     * @return the resulting XML vector
     */
    static X3Vector convertVector(W3Vector v) {
        // Carries no unit, unlike XLocation; it is used for direction versors.
        X3Vector mv = new X3Vector();
        mv.setX(v.x);
        mv.setY(v.y);
        mv.setZ(v.z);
        return mv;
    }
    
    /**
     * Creates an XML Value object out of a double value.
     * 
     * @param v the double value to convert
     * @return the resulting XML Value
     */
    static XValue convertValue(double v) {
        // The value is wrapped without any unit conversion, whatever the variable's unit.
        XValue val = new XValue();
        val.setValue(v);
        return val;
    }
}
