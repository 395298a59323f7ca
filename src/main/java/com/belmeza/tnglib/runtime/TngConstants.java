/*
 * Holds one compile-time debug flag, set to true.
 */
package com.belmeza.tnglib.runtime;

public class TngConstants
{
    public static final boolean	DEBUG	= true;
}
