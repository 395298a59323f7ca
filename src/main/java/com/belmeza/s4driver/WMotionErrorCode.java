/*
 * Error codes a motion controller records; NULL_MOTION marks empty input.
 */
package com.belmeza.s4driver;

public enum WMotionErrorCode {
    NONE,
    NULL_MOTION

}
