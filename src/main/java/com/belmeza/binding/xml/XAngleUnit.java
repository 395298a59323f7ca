/*
 * Lists the allowed x-angle-unit values.
 */
package com.belmeza.binding.xml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * Angle units of orientations.
 */
@XmlType(name = "x-angle-unit")
@XmlEnum
public enum XAngleUnit {

    RAD,
    DEG,
    ROUND;

    public String value() {
        return name();
    }

    /**
     * Delegates to valueOf, so an unknown or differently cased string throws
     * IllegalArgumentException.
     */
    public static XAngleUnit fromValue(String v) {
        return valueOf(v);
    }

}
