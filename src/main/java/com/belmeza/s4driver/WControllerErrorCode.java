/*
 * Error states an axis controller reports; createAxisStepper treats anything but NONE as a
 * failure.
 */
package com.belmeza.s4driver;

public enum WControllerErrorCode {

    NONE,
    UPPER_LIMIT_OVERFLOW,
    LOWER_LIMIT_OVERFLOW,
    SPEED_OVERFLOW,
    ACCELERATION_OVERFLOW,
    INVALID_SPEED_VALUE,
    INVALID_ACCELERATION_VALUE,
    INVALID_TIME_INTERVAL,
    INVALID_AXIS,
    NULL_MOTION,
    MOVE_COMMAND_ERROR,
    ;
}
