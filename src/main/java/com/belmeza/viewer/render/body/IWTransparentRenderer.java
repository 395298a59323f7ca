/*
 * Shape renderer whose collected shapes can be ordered against the camera transform.
 */
package com.belmeza.viewer.render.body;

import com.belmeza.matrix.WHMatrix;

public interface IWTransparentRenderer extends IWShapeRenderer {
  void sort(WHMatrix cameraTM);
}
