/*
 * Turns an unmarshalled binding object into a loaded element under a parent.
 */
package com.belmeza.xml.standard;

import com.belmeza.xml.common.AWLElement;
import com.belmeza.xml.common.WLContext;

public interface IWLAdapter {

	AWLElement adapt(Object element, AWLElement parent, WLContext context);

}
