/*
 * Base type for callouts that draw a connector from point o to point e, with NONE as a shared
 * callout that draws nothing and holds no parameters.
 */
package com.belmeza.tnglib.runtime.widgets.callouts;

import com.belmeza.matrix.W3Vector;
import com.belmeza.tnglib.runtime.elements.WParametricElement;
import com.belmeza.viewer.WView;

import javax.media.opengl.GL;

public abstract class WidgetCallout extends WParametricElement {
	
	/**
	 * clone returns the same instance, so NONE stays a single shared object.
	 */
	public static final WidgetCallout NONE = new WidgetCallout() {

		@Override
		public final void render(GL gl,WView view, W3Vector o, W3Vector e) {}

		@Override
		public final WidgetCallout clone() {return this;}

		@Override
		protected final void writeParameters() {}

		@Override
		protected final void readParameters() {}
		
	};
	
	// Нарисовать ноги
	public abstract void render(GL gl,WView view,W3Vector o,W3Vector e);

	@Override
	public abstract WidgetCallout clone();
	
}
