package com.belmeza.xml.standard.elements;

import com.belmeza.binding.xml.XBody;
import com.belmeza.core.AWRS;
import com.belmeza.core.WFrame;

/**
 * Body element; its frames are registered on the AWRS held in body.
 */
public class WBodyElement extends WStandardElement {
	/** The container working object */
	public AWRS body;
	/** XML static definition of the element */
	public XBody xmlBody;
	public WBodyElement() {
	}
	/**
	 * Registers the frames of this element on its working object.
	 */
	public void registerFrames(){
		if (frames!=null){
			for (WFrame f : frames.values()){
				body.addFrame(f);
			}
		}
	}
	public AWRS getCoreRS() {return body;}
}
