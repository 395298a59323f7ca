package com.belmeza.appkit.cookies;

import java.awt.Dimension;

/**
 * Subclasses implement update, which receives three Dimension values.
 */
public abstract class SizeHandler {
    
    public abstract void update(Dimension view, Dimension viewport, Dimension reference);
    
}
