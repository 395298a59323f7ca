/*
 * Generates its children several times, once per counter value. Each pass goes into a new subgroup
 * that is appended to the children of the caller's group.
 */
package com.belmeza.configurable.elements;

import com.belmeza.configurable.ConfigurationException;
import com.belmeza.configurable.Expression;
import com.belmeza.configurable.ParametricModelInstance;
import com.belmeza.configurable.ScriptEnvironment;
import com.belmeza.geometry.visual.ifs.VTransformGroup;

public class CfgRepeatedGeometry extends CfgGeometry{
	
	/**
	 * Name of this element's tag in XML files.
	 */
	public static final String NODE_NAME = "repeat";
	
	public static final String DEFAULT_VARIABLE_NAME = "_repeat_counter";
	
	private Expression<Integer> items = new Expression<Integer>("count", 2);
	
	private String variableName = DEFAULT_VARIABLE_NAME;
	
	public CfgRepeatedGeometry(){
		super(NODE_NAME);
		this.expressions.add(this.items);
	}
	
	public String getVariableName() {
		return variableName;
	}

	public void setVariableName(String variableName) {
		this.variableName = variableName;
	}

	public Expression<Integer> getItems() {
		return items;
	}
	
	@Override
	public void getGeometry(ParametricModelInstance instance, VTransformGroup expectedGeom)
			throws ConfigurationException {
		ScriptEnvironment env = instance.getScriptEnvironment();
		try{
			// For count 3 the variable is set to 0, 1 and 2, producing three subgroups, while zero
			// or negative counts add nothing. After the loop the variable keeps its last value in
			// the shared environment, and a nested repeat using the same name overwrites it
			// mid-iteration. Any exception is rewrapped as ConfigurationException.
			int count = this.items.evaluate(env).intValue();
			for(int i=0; i < count; i++){
				//set iteration counter
				env.set(variableName, i);
				VTransformGroup subgroup = new VTransformGroup();
				//evaluate children
				int childn = this.children.size();
				for(int k=0; k < childn; k++){
					this.children.get(k).getGeometry(instance, subgroup);
				}
				expectedGeom.getChildren().add(subgroup);
			}
		}catch(Exception e){
			throw new ConfigurationException(e);
		}
	}

}
