package com.belmeza.ge.common;

/**
 * The shape display mode set when the viewer configuration is read.
 */
public final class ShapeMode
{
    /**
     * A plain mutable static shared by the whole application; it starts at 0 and no lock guards
     * it.
     */
    public static int mode;

    private ShapeMode()
    {
    }
}
