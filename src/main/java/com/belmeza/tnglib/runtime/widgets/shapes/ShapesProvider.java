/*
 * Registers RoundRect under "RoundRectangle" and ArrowShape under "Arrow" in the inherited classes
 * map.
 */
package com.belmeza.tnglib.runtime.widgets.shapes;

import com.belmeza.tnglib.runtime.loader.ClassProvider;

public class ShapesProvider extends ClassProvider<WidgetShape> {
	
	public ShapesProvider() {
		classes.put("RoundRectangle",RoundRect.class);
		classes.put("Arrow",ArrowShape.class);
	}
	
}
