package com.belmeza.xml.standard.elements;

import com.belmeza.binding.xml.XAssembly;
import com.belmeza.core.AWJointVariable;
import com.belmeza.core.AWRS;
import com.belmeza.core.WFrame;

import java.util.HashMap;

/**
 * Assembly element; its own frames and variables use plain ids, and a dotted id is passed on to
 * one of its parts.
 */
public class WAssemblyElement extends WStandardElement{
	/** The container working object */
	public AWRS container;
	/** XML static definition of the element */
	public XAssembly xmlAssembly;
	/** Table of the parts within this assembly, by id */
	public HashMap<String, WAsmPartElement> parts = new HashMap<String, WAsmPartElement>();
	/**
	 * Registers the frames of this element on its container.
	 */
	public void registerFrames(){
		if (frames!=null){
			for (WFrame f : frames.values()){
				container.addFrame(f);
			}
		}
	}
	public AWRS getCoreRS() {return container;}
	@Override
	/** Get a var from an id inside an assembly. The id may point to an object inside a part of the assembly.
	 * In such a case it is composed via dot marks properly
	 * */
        public AWJointVariable getVariable(String id) {
		// Only the first dot splits the id, so "p.a.b" asks part "p" for "a.b"; an unknown part id
		// gives null.
		if (id==null||id.equals("")) return null;
	   	int index = id.indexOf(".");  
	   	// No dot means an assembly-level variable, looked up by the inherited search.
	   	if (index==-1) return super.getVariable(id); //No dot mark, search an own variable
	   	String elementId = id.substring(0, index); //Split into part id and local id
	   	WAsmPartElement part = parts.get(elementId); //Find the part, then ask it for the variable
	   	if (part != null) return part.getVariable(id.substring(index+1));
	   	return null;
       }
	@Override
        public WFrame getFrame(String id) {
		if (id==null||id.equals("")) return null;
	   	int index = id.indexOf(".");  
	   	// A plain id reads this assembly's own frames; a dotted id is sent to the part named
	   	// before the first dot.
	   	if (index==-1){
	   		if (frames!=null) return frames.get(id); //Delegate on frames (Superclass method code)
	   	}else{
		   	String elementId = id.substring(0, index); //Split into part id and local id
		   	WAsmPartElement part = parts.get(elementId); //Find the part, then ask it for the frame
		   	if (part != null) return part.getFrame(id.substring(index+1));
	   	}
	   	return null;
       }
}
