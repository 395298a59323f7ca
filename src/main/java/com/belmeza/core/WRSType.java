package com.belmeza.core;

/**
 * This enumeration defines the list of object types that are supported by the system.
 */
public enum WRSType {
    /**
     * Body with fixed motion (negligible with respect to robot's or carried
     * body's).
     */
    BODY,
    /**
     * Body for which motion is considered but does not control any robot.
     */
    MODIFIABLE_BODY,
    /**
     * Body only for which the body motion can be considered zero-weights
     * with respect to carried body. 
     */
    TOOL_BODY,
    /**
     * Light source.
     */
    LIGHT,
    /**
     * For objects that are not used as ordinary body in the simulation (wall, basement etc).
     */
    CONTAINER,
    /**
     * For machines used in the simulation.
     */
    MACHINE,
    /**
     * For intermediate missing points in the description of a machine's kinematic tree.
     */
    LINK,
    /**
     * Root.
     */
    ROOT;
}
