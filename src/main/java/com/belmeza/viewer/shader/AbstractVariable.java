package com.belmeza.viewer.shader;

/**
 * A named shader variable.
 */
public abstract class AbstractVariable
{
	protected String name;

	public AbstractVariable(String name)
	{
		this.name = name;
	}
}
