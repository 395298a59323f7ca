/*
 * Records a widget's placement: the constructor copies the x and y coordinates into a position
 * vector and the width and height into a Dimension.
 */
package com.belmeza.te.io;

import com.belmeza.matrix.W3Vector;
import com.belmeza.tnglib.runtime.elements.WAnimationSet;

import java.awt.Dimension;

public class WidgetSupport {
	
	private W3Vector position=new W3Vector();
	private Dimension size= new Dimension();
	
	public WidgetSupport(WAnimationSet set , String shape, int xPos, int yPos, int width, int height){
		position.x= xPos;
		position.y= yPos;
		size.width=width;
		size.height=height;
	}

}
