/*
 * Leaf geometry node with its own appearance. Its constructor adds the appearance's six
 * expressions to the element's expression list, and it always reports itself as a leaf with a null
 * child list.
 */
package com.belmeza.configurable.elements;

import java.util.List;

/**
 * Primitive geometry node. 
 *
 */
public abstract class CfgPrimitive extends CfgGeometry{
	
	protected CfgAppearance appearance = new CfgAppearance();

	public CfgPrimitive(String name) {
		super(name);
		this.appearance.getExpressions(expressions);
	}
	
	public CfgAppearance getAppearance() {
		return appearance;
	}

	public void setAppearance(CfgAppearance appearance) {
		this.appearance = appearance;
	}
	
	@Override
	public List<CfgGeometry> getChildren() {
		return null;
	}
	
	@Override
	public boolean isLeaf() {
		return true;
	}
}
