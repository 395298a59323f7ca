package com.belmeza.ge.common;

/**
 * Application-wide state values that the commands set when they are built.
 */
public final class AppState
{
    /**
     * Plain mutable statics shared by the whole application; no lock guards them and they start at
     * 0.
     */
    public static int state;
    public static int statusMask;
    public static int mode;

    private AppState()
    {
    }
}
