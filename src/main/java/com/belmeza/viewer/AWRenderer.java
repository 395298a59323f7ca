/*
 * Base for renderers that keeps a fixed layer number, set once at construction, for groups to sort
 * on.
 */
package com.belmeza.viewer;

public abstract class AWRenderer implements IWRenderer {
    
    private final int layer;
    
    public AWRenderer(int layer) {
        this.layer = layer;
    }
    
    public int getLayer() {
        return layer;
    }
    
}
