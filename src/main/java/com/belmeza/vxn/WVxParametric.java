/*
 * Wraps a handle to a native parametric solid and releases it through disposeParametric.
 */
package com.belmeza.vxn;

public class WVxParametric extends WVxNative
{
    protected WVxParametric(long pointer)
    {
        super(pointer);
    }

    @Override
    protected void dispose(long pointer)
    {
        WVxLibrary.disposeParametric(pointer);
    }
}
