package com.belmeza.appkit.cookies;

import java.awt.Dimension;

/**
 * Subclasses implement udpate, which receives three Dimension values.
 */
public abstract class SizeHandler {
    
    public abstract void udpate(Dimension dim, Dimension dim1, Dimension dim2);
    
}
