/*
 * Contract for anything that reports a layer and draws into a view; the constants are layer
 * values, and sorted groups draw lower layers first.
 */
package com.belmeza.viewer;

import javax.media.opengl.GL;

public interface IWRenderer {
    
    public static final int BACKGROUND = 0;
    public static final int NORMAL = 100;
    public static final int TRANSPARENT = 200;
    public static final int HUD = 300;
    
    public int getLayer();
    public void render(GL gl, WView view);
    
}
