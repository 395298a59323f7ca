/*
 * Builds a cylinder face set from a scripted radius and height and adds it as a shape of the
 * caller's group, using the appearance inherited from CfgPrimitive.
 */
package com.belmeza.configurable.elements;

import com.belmeza.configurable.ConfigurationException;
import com.belmeza.configurable.Expression;
import com.belmeza.configurable.ParametricModelInstance;
import com.belmeza.configurable.ScriptEnvironment;
import com.belmeza.geometry.parametric.WCylinder;
import com.belmeza.geometry.visual.ifs.VIndexedFaceSet;
import com.belmeza.geometry.visual.ifs.VTransformGroup;
import com.belmeza.loader.geom.ifs.VIFSConverter;

public class CfgCylinder extends CfgPrimitive{
	
	/**
	 * Name of this element's tag in XML files.
	 */
	public static final String NODE_NAME = "cylinder";
	
	public Expression<Double> radius = new Expression<Double>("radius", 1.0);
	public Expression<Double> height = new Expression<Double>("height", 1.0);
	
	public CfgCylinder(){
		super(NODE_NAME);
		this.expressions.add(this.height);
		this.expressions.add(this.radius);
	}
		
	/**
	 * The String setters change the text of the registered expression objects in place, while the
	 * Expression setters replace the fields with other objects.
	 */
	public void setRadius(String radius){
		this.radius.setExpression(radius);
	}
	
	public void setHeight(String height){
		this.height.setExpression(height);
	}
	
	public Expression<Double> getHeight() {
		return height;
	}

	public void setHeight(Expression<Double> height) {
		this.height = height;
	}

	public Expression<Double> getRadius() {
		return radius;
	}

	public void setRadius(Expression<Double> radius) {
		this.radius = radius;
	}
		
	/**
	 * Radius and height are both evaluated before the WCylinder is made. The appearance is
	 * resolved in the same environment and attached to the converted face set, which goes straight
	 * into the group's shapes.
	 */
	@Override
	public void getGeometry(ParametricModelInstance instance, VTransformGroup expectedGeom)
	throws ConfigurationException {
		ScriptEnvironment env = instance.getScriptEnvironment();
		double rad = this.radius.evaluate(env).doubleValue();
		double height = this.height.evaluate(env).doubleValue();
		
		WCylinder cyl = new WCylinder(rad,height);
		VIndexedFaceSet ifs =
			VIFSConverter.fromFaceArray(cyl.createFaceArray(), this.appearance.getAppearance(env));
		expectedGeom.getShapes().add(ifs);				
	}

}
