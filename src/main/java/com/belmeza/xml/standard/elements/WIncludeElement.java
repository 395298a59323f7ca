package com.belmeza.xml.standard.elements;

import com.belmeza.binding.xml.XInclude;
import com.belmeza.core.AWJointVariable;
import com.belmeza.core.AWRS;
import com.belmeza.core.WFrame;
import com.belmeza.xml.common.AWLElement;
import com.belmeza.xml.common.WLContext;

/** This element represents a sub-model. It keeps a reference to the elements in the included model,
 * so it queries for content to its context.
 */
public class WIncludeElement extends WStandardElement {
	/** XML static definition of the element */
	public XInclude xmlInclude;
	/** The context to the model that is being included */
	public WLContext childContext;
	/**
	 * An include has no frames of its own to register.
	 */
	public void registerFrames(){
	}
	/**
	 * An include has no reference system of its own; it shows the root of the included model, or
	 * null if nothing is loaded yet.
	 */
	public AWRS getCoreRS() {
		if (childContext!=null&&childContext.getRootElement()!=null){
			return childContext.getRootElement().getCoreRS();
		}
		return null;
	}
	/** Searches the variable in the sub-model element named by the id prefix */
	@Override
        public AWJointVariable getVariable(String id) {
		if (id==null||id.equals("")) return null;
	   	int index = id.indexOf(".");  
	   	// Only dotted ids are resolved, because every lookup must name an element of the included
	   	// model; a plain id always gives null.
	   	if (index==-1) return null;
	   	if (childContext!=null){
		   	String elementId = id.substring(0, index); //Split into element id and local id
		   	// The prefix is looked up in the included model's context, not in this model, so
		   	// "arm.j1" finds element "arm" of the sub-model.
		   	AWLElement obj = childContext.getElement(elementId); //Pass the work to the element of the sub-model
		   	if (obj != null){
		   		return obj.getVariable(id.substring(index+1));
		   	}
	   	}
	   	return null;
       }
	@Override
        public WFrame getFrame(String id) {
		if (id==null||id.equals("")) return null;
	   	int index = id.indexOf(".");  
	   	// As in getVariable, a plain id always gives null since an include owns no frames.
	   	if (index==-1) return null;
	   	if (childContext!=null){
		   	String elementId = id.substring(0, index); //Split into element id and local id
		   	AWLElement obj = childContext.getElement(elementId); //Pass the work to the element of the sub-model
		   	if (obj != null){
		   		return obj.getFrame(id.substring(index+1));
		   	}
	   	}
	   	return null;
       }
}
