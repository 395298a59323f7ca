/*
 * Renderer group that keeps its children in ascending layer order by re-sorting after every add.
 * It draws them in that order, and all of its methods share the group's lock.
 */
package com.belmeza.viewer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.media.opengl.GL;

public class WSortedRendererGroup extends AWRenderer {
    
    private final List<IWRenderer> renderers;
    
    public WSortedRendererGroup(int layer) {
        super(layer);
        renderers = new ArrayList<IWRenderer>();
    }
    
    @Override
    public synchronized void render(GL gl, WView view) {
        int size = renderers.size();
        for(int i = 0; i < size; i++) {
            renderers.get(i).render(gl, view);
        }
    }

    public synchronized void addRenderer(IWRenderer renderer) {
        renderers.add(renderer);
        // The sort is stable, so a new renderer goes after existing ones with the same layer; for
        // example, adding layer 150 to layers 0, 100 and 300 places it third.
        Collections.sort(renderers, COMPARATOR);
    }

    /**
     * Removal keeps the existing order, so no re-sort is needed.
     */
    public synchronized void removeRenderer(IWRenderer renderer) {
        renderers.remove(renderer);
    }
    
    public static Comparator<IWRenderer> COMPARATOR = new Comparator() {
        public int compareLayers(IWRenderer a, IWRenderer b) {
            int layerA = a.getLayer();
            int layerB = b.getLayer();
            // Compares with explicit branches, returning -1, 0 or 1.
            return layerA == layerB ? 0 : (layerA > layerB ? 1 : -1);
        }
        public int compare(Object a, Object b) {
            return compareLayers((IWRenderer) a, (IWRenderer) b);
        }
    };
    
}
