package com.belmeza.xml.standard.elements;

import com.belmeza.binding.xml.XGroup;
import com.belmeza.core.AWRS;
import com.belmeza.core.WFrame;
import com.belmeza.xml.common.WLContext;

/**
 * Group element; childContext holds the elements loaded under this group.
 */
public class WGroupElement extends WStandardElement {
	/** The container working object */
	public AWRS container;
	/** XML static definition of the element */
	public XGroup xmlContainer;
	/** Context of the elements loaded beyond this group */
	public WLContext childContext;
	/**
	 * Registers the frames of this element on its container.
	 */
	public void registerFrames(){
		if (frames!=null){
			for (WFrame f : frames.values()){
				// Assumes container is set whenever frames exist, otherwise the call fails.
				container.addFrame(f);
			}
		}
	}
	public AWRS getCoreRS() {return container;}
}
