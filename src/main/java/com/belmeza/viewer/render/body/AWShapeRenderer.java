/*
 * Base for shape renderers that hold a plain list of shapes, package-visible so subclasses iterate
 * it directly. The list keeps insertion order and duplicates.
 */
package com.belmeza.viewer.render.body;

import com.belmeza.viewer.IWRenderer;

import java.util.ArrayList;
import java.util.List;

public abstract class AWShapeRenderer implements IWRenderer {

    final List<WGLShape> shapes = new ArrayList<WGLShape>();

    protected boolean useMaterial = true;

    public void add(WGLShape gls) {
        shapes.add(gls);
    }

    public void remove(WGLShape gls) {
        shapes.remove(gls);
    }

    public void clear() {
        shapes.clear();
    }

    /**
     * Return WShapeRendererType
     */
    public abstract WShapeRendererType getType();

    /**
     * Each renderer type gets its own layer above NORMAL, ordered by its enum position.
     */
    public int getLayer() {
        return IWRenderer.NORMAL + getType().ordinal();
    }

}
