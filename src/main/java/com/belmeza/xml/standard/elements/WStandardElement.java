package com.belmeza.xml.standard.elements;

import com.belmeza.core.AWJointVariable;
import com.belmeza.core.WFrame;
import com.belmeza.xml.common.AWLElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Base of the loaded elements: keeps frames by id, variables in an array and children in load
 * order.
 */
public abstract class WStandardElement extends AWLElement {
	/** The frames dictionary of the current part. It is a loading element, thus it uses a Hashmap, not the AWRS methods */
	public HashMap<String, WFrame> frames;
	/** The variables defined in the container. */
	public AWJointVariable[] variables;
	/** The elements contained inside the current part (joints, bodies...). */
	public final List<AWLElement> children = new ArrayList<AWLElement>();
	/** Registers the frames of the element on its core reference system.
	 * Not all elements have frames.
	 */
	public abstract void registerFrames();

        public WFrame getFrame(String id) {
	   	// A null or empty id, or no frames table, gives null rather than a lookup.
	   	if (frames!=null&&id!=null&&!id.equals("")) return frames.get(id); 
	   	return null;
       }

       /**
        * Linear search by id; the first match wins if ids repeat. A null id gives null, since
        * equals(null) is false.
        */
       public AWJointVariable getVariable(String id) {
	   	if (variables!=null){
		   	for (int i=0; i<variables.length; i++){
		   		if (variables[i].getId().equals(id)){
		   			return variables[i];
		   		}
		   	}
	   	}
	   	return null;
       }
	@Override
	public void addChild(AWLElement element) {
		children.add(element);
	}

	@Override
	public List<AWLElement> getChildren(){
		return children;
	}

}
