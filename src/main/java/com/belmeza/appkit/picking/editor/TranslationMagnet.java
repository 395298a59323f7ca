/*
 * Pulls coordinates onto a stored position along each axis, either by adjusting an offset so that
 * position plus offset lands exactly on a target coordinate, or by replacing coordinates that are
 * close to the position. Each axis that gets pulled sets its clamping flag, and this class never
 * clears those flags. epsilon starts at 0, and because the tests use a strict less-than, nothing
 * is pulled until setEpsilon gives a positive value.
 */
package com.belmeza.appkit.picking.editor;

import com.belmeza.matrix.W3Vector;

public class TranslationMagnet
{
	private W3Vector position;
	private double epsilon;
	private boolean[] clamping = { false, false, false };

	//
	// Constructor
	//

	public TranslationMagnet(W3Vector position)
	{
		this.position = position;
	}

	public TranslationMagnet()
	{
		this(new W3Vector());
	}

	//
	// Methods
	//

	public W3Vector getPosition()
	{
		return position;
	}

	public void setEpsilon(double epsilon)
	{
		this.epsilon = epsilon;
	}

	public boolean[] getClamping()
	{
		return clamping;
	}

	public void clamp(W3Vector offset, W3Vector clamping)
	{
		offset.x = clampAxis(0, position.x, offset.x, clamping.x);
		offset.y = clampAxis(1, position.y, offset.y, clamping.y);
		offset.z = clampAxis(2, position.z, offset.z, clamping.z);
	}

	public void snap(W3Vector snapping)
	{
		snapping.x = snapAxis(0, snapping.x, position.x);
		snapping.y = snapAxis(1, snapping.y, position.y);
		snapping.z = snapAxis(2, snapping.z, position.z);
	}

	private double clampAxis(int axis, double position, double offset, double newPosition)
	{
		// A zero offset means no motion on that axis and is never adjusted; with position 1.0,
		// offset 0.98, target 2.0 and epsilon 0.05 the gap is 0.02, so the offset becomes 1.0.
		if((offset != 0.0) && Math.abs(position + offset - newPosition) < epsilon)
		{
			clamping[axis] = true;
			return newPosition - position;
		}
		else
		{
			return offset;
		}
	}

	private double snapAxis(int axis, double x, double y)
	{
		if(Math.abs(x - y) < epsilon)
		{
			clamping[axis] = true;
			return y;
		}
		else
		{
			return x;
		}
	}
}
