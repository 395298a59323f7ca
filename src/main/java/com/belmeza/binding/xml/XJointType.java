/*
 * Joint kinds for XML. value() and fromValue map by constant name, so fromValue("HELICAL") gives
 * HELICAL, while fromValue("rigid") throws IllegalArgumentException.
 */
package com.belmeza.binding.xml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * Kind of joint.
 */
@XmlType(name = "x-joint-type")
@XmlEnum
public enum XJointType {

    RIGID,
    ROTATIONAL,
    TRANSLATIONAL,
    HELICAL;

    public String value() {
        return name();
    }

    public static XJointType fromValue(String v) {
        return valueOf(v);
    }

}
