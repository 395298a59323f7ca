/*
 * Empty class with no fields or methods.
 */
package com.belmeza.te.palette;

public class TSPalette {}
