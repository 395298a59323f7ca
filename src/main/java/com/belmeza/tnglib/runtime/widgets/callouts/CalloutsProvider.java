/*
 * Registers LineCallout under the name "lineCallout" in the inherited classes map.
 */
package com.belmeza.tnglib.runtime.widgets.callouts;

import com.belmeza.tnglib.runtime.loader.ClassProvider;

public class CalloutsProvider extends ClassProvider<WidgetCallout> {
	
	public CalloutsProvider() {
		classes.put("lineCallout",LineCallout.class);
	}
	
}
