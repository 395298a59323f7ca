/*
 * Renderer that draws its child renderers in list order and reports its own layer. Callers add,
 * insert or remove children and may sort them by layer on demand. Every method locks on the group,
 * so a list change from another thread waits until a render pass has finished.
 */
package com.belmeza.viewer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.media.opengl.GL;

public class WRendererGroup extends AWRenderer {
    
    private final List<IWRenderer> renderers;
    
    public WRendererGroup(int layer) {
        super(layer);
        renderers = new ArrayList<IWRenderer>();
    }
    
    @Override
    public synchronized void render(GL gl, WView view) {
        // The size is read once; the lock keeps the list from changing during the loop.
        int size = renderers.size();
        for(int i = 0; i < size; i++) {
            renderers.get(i).render(gl, view);
        }
    }

    public synchronized void addRenderer(IWRenderer renderer) {
        renderers.add(renderer);
    }
    
    public synchronized void insertRenderer(int index, IWRenderer renderer) {
        renderers.add(index, renderer);
    }

    public synchronized void removeRenderer(IWRenderer renderer) {
        // Removes only the first equal element; a renderer that is not present is ignored.
        renderers.remove(renderer);
    }
    
    /**
     * Orders children by ascending layer; Collections.sort is stable, so children with equal
     * layers keep their insertion order.
     */
    public synchronized void sort() {
        Collections.sort(renderers, new Comparator() {
            public int compareLayers(IWRenderer a, IWRenderer b) {
                return a.getLayer() - b.getLayer();
            }
            public int compare(Object a, Object b) {
                return compareLayers((IWRenderer) a, (IWRenderer) b);
            }
        });
    }    
    
}
