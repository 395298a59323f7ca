/*
 * Snaps the angle of an axis-angle rotation to angles where a column of a rotation matrix, turned
 * about the rotation axis, lines up with a quarter-turn direction. clamp builds 12 candidate
 * angles, four for each of the three columns, and then moves the rotation angle onto the first
 * candidate within 10 degrees. clamp also records which column matched, and the candidate array
 * can be read back afterwards.
 */
package com.belmeza.appkit.picking.editor;

import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WAxisAngle;
import com.belmeza.matrix.WRMatrix;

public class RotationMagnet
{
	private static final double TOLERANCE = Math.toRadians(10.0);

	/**
	 * -1 when the last clamp matched nothing; otherwise the matched column, 0 to 2.
	 */
	private int clampingIndex = -1;
	private double[] clampingAngles = new double[12];
	private W3Vector column = new W3Vector();
	private W3Vector axis = new W3Vector();
	private W3Vector cross = new W3Vector();
	private double[] values = new double[3];

	//
	// Methods
	//

	public int getClampingIndex()
	{
		return clampingIndex;
	}

	public double[] getClampingAngles()
	{
		return clampingAngles;
	}

	public void clamp(WAxisAngle rotation, WRMatrix matrix)
	{
		int xIndex = 0, yIndex = 0;
		rotation.getAxis(axis);
		// The first nonzero component of the axis decides which two coordinates of the cross
		// product give the angle: an x axis uses atan2(z, y), a y axis atan2(x, z) and a z axis
		// atan2(y, x).
		if(axis.x != 0.0)
		{
			yIndex = 2;
			xIndex = 1;
		}
		else if(axis.y != 0.0)
		{
			yIndex = 0;
			xIndex = 2;
		}
		else
		{
			yIndex = 1;
			xIndex = 0;
		}
		double theta;
		for(int column = 0; column < 3; ++column)
		{
			matrix.getColumn(column, this.column);
			cross.cross(axis, this.column);
			int base = 4 * column;
			// A column almost parallel to the axis has a near-zero cross product and no usable
			// angle, so its four slots become NaN and are skipped.
			if(cross.getNorm2() > 0.0001)
			{
				cross.getValues(values);
				theta = Math.atan2(values[yIndex], values[xIndex]);
				double signum = Math.signum(theta);
				clampingAngles[base + 0] = theta;
				// The four candidates are theta, its opposite direction, and a quarter turn of
				// each; theta = 0.3 gives 0.3, 0.3 - pi, 1.871 and 1.871 - pi.
				clampingAngles[base + 1] = theta - signum * Math.PI;
				if(Math.abs(theta) < 0.5 * Math.PI)
				{
					theta += signum * 0.5 * Math.PI;
				}
				else
				{
					theta -= signum * 0.5 * Math.PI;
				}
				clampingAngles[base + 2] = theta;
				clampingAngles[base + 3] = theta - Math.signum(theta) * Math.PI;
			}
			else
			{
				for(int i = base; i < base + 4; ++i)
				{
					clampingAngles[i] = Double.NaN;
				}
			}
		}

		// The angle is split into whole multiples of pi and a remainder that keeps the sign of w,
		// because Java's % does; w = 4.0 gives operator 1 and rest 0.858.
		double operator = (rotation.w - rotation.w % Math.PI) / Math.PI;
		double rest = rotation.w % Math.PI;
		clampingIndex = -1;
		double clamp;
		for(int axisIndex = 0; axisIndex < clampingAngles.length; ++axisIndex)
		{
			if(!Double.isNaN(clamp = clampingAngles[axisIndex]))
			{
				if(Math.abs(clamp - rest) < TOLERANCE)
				{
					// Only the remainder is snapped and the whole half-turns are kept, so with
					// rest 0.858 and candidate 0.9 the angle becomes pi + 0.9.
					rotation.w = operator * Math.PI + clamp;
					clampingIndex = axisIndex / 4;
					break;
				}
			}
		}
	}
}
