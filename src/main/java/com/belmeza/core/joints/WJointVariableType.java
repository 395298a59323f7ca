package com.belmeza.core.joints;

/**
 * Eklem degiskenleri enum yapisina burada bildiriliyor.
 */
public enum WJointVariableType {

    /**
     * Picks WRTwist (rotation) or WTTwist (translation) in WSimpleVariable.
     */
    ROTATIONAL,
    TRANSLATIONAL;

}
