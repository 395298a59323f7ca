/*
 * Undirected edge with the 1-based index that face lines refer to on export.
 */
package com.belmeza.ge.gts;

public class GTSEdge
{
	public GTSVertex v0;
	public GTSVertex v1;

	// export index
	public int index;

	public GTSEdge(GTSVertex v0, GTSVertex v1)
	{
		this.v0 = v0;
		this.v1 = v1;
	}

	/**
	 * Ignores direction, so A-B matches B-A.
	 */
	public boolean equals(GTSEdge edge)
	{
		if ((v0.equals(edge.v0) && v1.equals(edge.v1))
				|| (v0.equals(edge.v1) && v1.equals(edge.v0)))
		{
			return true;
		}
		return false;
	}

	public boolean equals(GTSVertex v0, GTSVertex v1)
	{
		if ((this.v0.equals(v0) && this.v1.equals(v1))
				|| (this.v0.equals(v1) && this.v1.equals(v0)))
		{
			return true;
		}
		return false;
	}
}
