/*
 * Triangle stored as three edges and compared without regard to their order.
 */
package com.belmeza.ge.gts;

public class GTSFace
{
	public GTSEdge e0;
	public GTSEdge e1;
	public GTSEdge e2;

	public GTSFace(GTSEdge e0, GTSEdge e1, GTSEdge e2)
	{
		this.e0 = e0;
		this.e1 = e1;
		this.e2 = e2;
	}

	/**
	 * True when each edge matches one of the other face's edges, so (AB,BC,CA) equals (CA,AB,BC).
	 */
	public boolean equals(GTSFace face)
	{
		if ((e0.equals(face.e0) || e0.equals(face.e1) || e0.equals(face.e2))
				&& (e1.equals(face.e0) || e1.equals(face.e1) || e1.equals(face.e2))
				&& (e2.equals(face.e0) || e2.equals(face.e1) || e2.equals(face.e2)))
		{
			return true;
		}
		return false;
	}

	public boolean equals(GTSEdge ne0, GTSEdge ne1, GTSEdge ne2)
	{
		if ((e0.equals(ne0) || e0.equals(ne1) || e0.equals(ne2))
				&& (e1.equals(ne0) || e1.equals(ne1) || e1.equals(ne2))
				&& (e2.equals(ne0) || e2.equals(ne1) || e2.equals(ne2)))
		{
			return true;
		}
		return false;
	}
}
