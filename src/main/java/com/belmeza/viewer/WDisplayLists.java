/*
 * Three layer-0 renderer groups shared by the viewer, its scene manager and the floor renderer.
 */
package com.belmeza.viewer;

public class WDisplayLists {
    
    public final WRendererGroup normal;
    public final WRendererGroup trasparent;
    public final WRendererGroup other;
    
    public WDisplayLists() {
        normal = new WRendererGroup(0);
        trasparent = new WRendererGroup(0);
        other = new WRendererGroup(0);
    }
    
}
