package com.belmeza.xml.standard.elements;

import com.belmeza.core.AWRS;
import com.belmeza.core.WFrame;

/**
 * A part of an assembly whose frames and variables are reached from the assembly by ids of the
 * form "partId.localId".
 */
public class WAsmPartElement extends WStandardElement {
	/** The container working object */
	public AWRS body;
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
