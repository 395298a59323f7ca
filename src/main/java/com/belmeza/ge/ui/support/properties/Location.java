/*
 * Mutable three-component value used for positions, semi-extents and axis directions. Its setters
 * notify the observer inherited from Observable. It converts to and from W3Vector and a matrix
 * translation, formats as space-separated numbers in the shape CSConverter parses, and exposes x,
 * y and z as bound sub-properties.
 */
package com.belmeza.ge.ui.support.properties;

import com.belmeza.matrix.WHMatrix;
import com.belmeza.matrix.W3Vector;

import com.l2fprod.common.propertysheet.DefaultProperty;

import java.text.NumberFormat;

public class Location extends Observable {

    /**
     * Each component starts at zero, so a new Location is the origin.
     */
    private Double xValue = new Double(0.0);
    private Double yValue = new Double(0.0);
    private Double zValue = new Double(0.0);

    public Double getX() {
        return xValue;
    }

    public void setX(Double x) {
        this.xValue = x;
        fireChanged();
    }

    public Double getY() {
        return yValue;
    }

    public void setY(Double y) {
        this.yValue = y;
        fireChanged();
    }

    public Double getZ() {
        return zValue;
    }

    public void setZ(Double z) {
        this.zValue = z;
        fireChanged();
    }

    public W3Vector toW3Vector() {
        return new W3Vector(xValue.doubleValue(), yValue.doubleValue(), zValue.doubleValue());
    }

    /**
     * Assigns the fields without firing a change, so loading from a vector or matrix stays silent.
     */
    public void setValues(W3Vector vector) {
        xValue = vector.x;
        yValue = vector.y;
        zValue = vector.z;
    }

    public void getFromMatrix(WHMatrix matrix) {
        final W3Vector vector = new W3Vector();
        matrix.getTranslation(vector);
        setValues(vector);
    }

    @Override
    public final String toString() {
        final NumberFormat fnum = NumberFormat.getNumberInstance();
        // Grouping is turned off so that 1234.5 prints as one token instead of a separated group,
        // which keeps the space-split parse at three tokens.
        fnum.setGroupingUsed(false);

        return fnum.format(xValue) + " " + fnum.format(yValue) + " " + fnum.format(zValue);
    }

    public DefaultProperty[] getProperties() {
        // Binding to this Location routes sub-property edits through setX, setY and setZ, which
        // notify the observer.
        CSGeometryProperties.PropertyBind bind = new CSGeometryProperties.PropertyBind(this);
        DefaultProperty[] result = new DefaultProperty[3];
        result[0] = CSGeometryProperties.createProperty("x", "X", xValue, bind);
        result[1] = CSGeometryProperties.createProperty("y", "Y", yValue, bind);
        result[2] = CSGeometryProperties.createProperty("z", "Z", zValue, bind);
        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Location other = (Location) obj;
        // Double.equals compares bit patterns, so 0.0 and -0.0 differ here while NaN equals NaN.
        if (this.xValue != other.xValue &&
            (this.xValue == null || !this.xValue.equals(other.xValue))) {
            return false;
        }
        if (this.yValue != other.yValue &&
            (this.yValue == null || !this.yValue.equals(other.yValue))) {
            return false;
        }
        if (this.zValue != other.zValue &&
            (this.zValue == null || !this.zValue.equals(other.zValue))) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Built from the same three components as equals, so equal Locations get equal hashes.
        int hash = 5;
        hash = 41 * hash + (this.xValue != null ? this.xValue.hashCode() : 0);
        hash = 41 * hash + (this.yValue != null ? this.yValue.hashCode() : 0);
        hash = 41 * hash + (this.zValue != null ? this.zValue.hashCode() : 0);
        return hash;
    }
}
