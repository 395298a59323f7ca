/*
 * Picks one child geometry by a scripted index and lets only that child generate shapes into the
 * caller's group.
 */
package com.belmeza.configurable.elements;

import com.belmeza.configurable.ConfigurationException;
import com.belmeza.configurable.Expression;
import com.belmeza.configurable.ParametricModelInstance;
import com.belmeza.configurable.ScriptEnvironment;
import com.belmeza.geometry.visual.ifs.VTransformGroup;

public class CfgChooseGeometry extends CfgGeometry{
	
	/**
	 * Name of this element's tag in XML files.
	 */
	public static final String NODE_NAME = "choose";
	
	private Expression<Integer> selected = new Expression<Integer>("selected", 0);
	
	public CfgChooseGeometry(){
		super(NODE_NAME);
		this.expressions.add(this.selected);
	}
		
	public Expression<Integer> getSelected() {
		return selected;
	}

	@Override
	public void getGeometry(ParametricModelInstance instance, VTransformGroup expectedGeom)
			throws ConfigurationException {
		ScriptEnvironment env = instance.getScriptEnvironment();
		try{
			// With two children, an index of 0 or 1 delegates to that child, while 2 or more adds
			// nothing. Any exception, including a child's ConfigurationException, is rewrapped in
			// a new ConfigurationException.
			int index = this.selected.evaluate(env).intValue();
			if(this.children.size() > index){
				this.children.get(index).getGeometry(instance, expectedGeom);
			}
		}catch(Exception e){
			throw new ConfigurationException(e);
		}
	}


}
