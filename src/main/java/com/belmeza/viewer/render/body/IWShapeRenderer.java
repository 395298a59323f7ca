/*
 * Contract for renderers that collect shapes and report their renderer type.
 */
package com.belmeza.viewer.render.body;

import com.belmeza.viewer.IWRenderer;

public interface IWShapeRenderer extends IWRenderer {

  void add(WGLShape gls);

  void remove(WGLShape gls);

  void clear();

  WShapeRendererType getType();

}
