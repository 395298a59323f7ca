package com.belmeza.nc;

/**
 * Represents a NC machine in abstract terms.
 */
public interface IWNCMachine {

    /**
     * Describes how the axes of the machine are linked together.
     */
    enum Type {
        /**
         * Axes are related in a serial kinematic chain that leads from
         * the base support to the tool.
         */
        SERIAL,

        /**
         * Axes are related in parallel kinematic chains connected at the tool.
         */
        PARALLEL,

        /**
         * A number of serial kinematic chains lead from one base support
         * to a number of tools.
         */
        TREE
    }

    /**
     * Inverse kinematic solving completed successfully.
     */
    public static final byte IK_SUCCESS = 0;

    /**
     * Machine could not reach requested goal.
     */
    public static final byte IK_UNREACHABLE_ERROR = 1;

    /**
     * Invalid request for the transformation.
     */
    public static final byte IK_INVALID_REQUEST_ERROR = 2;

    /**
     * Invalid inverse kinematic solver.
     */
    public static final byte IK_INVALID_SOLVER = 4;

    public Type getType();
}
