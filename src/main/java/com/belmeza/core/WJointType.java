package com.belmeza.core;

/**
 * This enumeration describes the list of joints that are supported by the system.
 */
public enum WJointType {
    /**
     * The joint describes the base system.
     */
    BASE,
    /**
     * Rotational joint.
     */
    ROTATIONAL,
    /**
     * Translational joint.
     */
    TRANSLATIONAL,
    /**
     * Helical joint.
     */
    HELICAL,
    /**
     *  Spherical joint.
     */
    SPHERICAL;
}
