/*
 * Describes a sensor target by id and kind, with tree matching off by default.
 */
package com.belmeza.tnglib.runtime.sensors;

/**
 * Class containing target
 */
public class SensorTarget
{
	private final String id;
	private final TargetType type;

	private boolean affectTree = false;

	public SensorTarget(String id, TargetType type)
	{
		this.id = id;
		this.type = type;
	}

	public String getId()
	{
		return this.id;
	}

	public TargetType getType()
	{
		return this.type;
	}

	public boolean isAffectTree()
	{
		return this.affectTree;
	}

	public void setAffectTree(boolean affectTree)
	{
		this.affectTree = affectTree;
	}

	public boolean isValid()
	{
		// An empty id counts as invalid, just like a null one.
		return (this.id != null) && (!this.id.isEmpty()) && (this.type != null);
	}

	/**
	 * Takes a `SensorTarget` parameter, so it overloads rather than overrides `Object.equals`, and
	 * collections keep comparing by identity. The id of this object must not be null.
	 */
	public boolean equals(SensorTarget target)
	{
		if (this.id.equals(target.id) && this.type == target.type)
		{
			return true;
		}

		return false;
	}

}
