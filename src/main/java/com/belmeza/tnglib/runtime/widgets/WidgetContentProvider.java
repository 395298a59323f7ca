/*
 * Maps the key "simpleContent" to SimpleWidgetContent in the inherited class table at
 * construction.
 */
package com.belmeza.tnglib.runtime.widgets;

import com.belmeza.tnglib.runtime.loader.ClassProvider;

public class WidgetContentProvider extends ClassProvider<WidgetContent> {
	
	public WidgetContentProvider() {
		classes.put("simpleContent", SimpleWidgetContent.class);
	}

}
