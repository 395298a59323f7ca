/*
 * Exposes a W3Vector property as three floats to the array editor base class: getValues reads x, y
 * and z, and setValues stores a new vector built from the first three entries, with no custom
 * editor.
 */
package com.belmeza.appkit.editors;

import com.belmeza.matrix.W3Vector;

import java.awt.Component;

/**
 * Editor for generic W3Vector objects
 */
public class W3VectorEditor extends ArrayOfFloatSupport {
  
  public W3VectorEditor() {
    super("com.belmeza.matrix.W3Vector", 3);
  }

  
  @Override
  final float[] getValues() {
    W3Vector vector = (W3Vector)getValue();
    return new float[] { (float)vector.x, (float)vector.y, (float)vector.z };
  }

  @Override
  final void setValues(float[] value) {
    setValue(new W3Vector(value[0], value[1], value[2]));
  }

  @Override
  public boolean supportsCustomEditor() {
    return false;
  }

  @Override
  public Component getCustomEditor() {
    return null;
  }


}
