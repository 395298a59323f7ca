/*
 * Length units for XML, written as their constant names. fromValue("MM") gives MM, while "mm" or
 * an unknown name throws IllegalArgumentException.
 */
package com.belmeza.binding.xml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * Length units of locations and geometries.
 */
@XmlType(name = "x-length-unit")
@XmlEnum
public enum XLengthUnit {

    MM,
    CM,
    M,
    KM,
    INCH,
    FEET;

    public String value() {
        return name();
    }

    public static XLengthUnit fromValue(String v) {
        return valueOf(v);
    }

}
