/*
 * Captures one AWRS object's placement so it can be put back later: saveState records the object,
 * a JDescriptor of its parent when it has one, its absolute transform and its body's visibility,
 * and restoreState replays these in that order. After clear, restoreState does nothing because the
 * target is null.
 */
package com.belmeza.tnglib.runtime.state;

import com.belmeza.core.AWRS;
import com.belmeza.core.elements.WGeometricalBody;
import com.belmeza.core.joints.utils.JDescriptor;
import com.belmeza.matrix.WHMatrix;

public class BodyState
{
	private AWRS target;
	private WHMatrix transform;
	private JDescriptor descriptor;
	private boolean visible;
	
	public BodyState()
	{
	}
	
	public void saveState( AWRS target )
	{
		this.target = target;
		
		if ( target.getParent() != null )
		{
			descriptor = new JDescriptor();
			descriptor.store(target.getParent());
		}
		transform = new WHMatrix();
		target.getAbsoluteTransform(transform);
		
		WGeometricalBody geometricalBody = target.getGeometricalBody();
		if ( geometricalBody != null )
		{
			visible = geometricalBody.isVisible();
		}
	}

	public void restoreState()
	{
		if ( target == null )
			return;
		
		// Runs only when a parent was saved; any current parent is destroyed before
		// descriptor.create, and both happen before the move to the saved transform.
		if ( descriptor != null )
		{
			if ( target.getParent() != null )
			{
				target.getParent().destroy();
			}
			descriptor.create();
		}
	
		target.move(transform,true);
		
		if ( target.getGeometricalBody() != null )
			target.getGeometricalBody().useShapesAppearances();
		
		
		// If the object had no geometrical body at save time, visible keeps its earlier value,
		// false on a fresh instance.
		WGeometricalBody geometricalBody = target.getGeometricalBody();
		if ( geometricalBody != null )
		{
			geometricalBody.setVisible(visible);
		}
	}
	
	public void clear()
	{
		target = null;
		transform = null;
		descriptor = null;
	}
}
