/*
 * Base class for Java objects that own a native handle. counter tracks live instances, and dispose
 * passes the handle to the subclass and then zeroes it.
 */
package com.belmeza.vxn;

public abstract class WVxNative
{
    protected long pointer;
    public static int counter = 0;

    protected WVxNative(long pointer)
    {
        this.pointer = pointer;
        counter++;
    }

    public void dispose()
    {
        dispose(this.pointer);
        this.pointer = 0L;
        counter--;
    }

    protected abstract void dispose(long pointer);
}
