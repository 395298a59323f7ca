package com.belmeza.tnglib.runtime.widgets;

import com.belmeza.tnglib.runtime.IWTrainingRuntime;
import com.belmeza.tnglib.runtime.elements.WParametricElement;

/**
 * A widget content is a set of parameters controlling a widget.
 * Different types of widget content exist to support various type of overlays.
 * 
 */
public abstract class WidgetContent extends WParametricElement {
	
	/**
	 * Clone the content using the given runtime.
	 * 
	 * @param runtime
	 * @return cloned content
	 */
	public abstract WidgetContent clone(IWTrainingRuntime runtime);
	
	/**
	 * Dispose of the content.
	 */
	public abstract void dispose();

}
