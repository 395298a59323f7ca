/*
 * Builds a box-shaped face set from three scripted side lengths and appends it to the caller's
 * geometry group, coloured by the inherited appearance. The side expressions are registered in the
 * shared expression list at construction, after the appearance expressions that CfgPrimitive added
 * first.
 */
package com.belmeza.configurable.elements;

import com.belmeza.configurable.ConfigurationException;
import com.belmeza.configurable.Expression;
import com.belmeza.configurable.ParametricModelInstance;
import com.belmeza.configurable.ScriptEnvironment;
import com.belmeza.geometry.parametric.WBox;
import com.belmeza.geometry.visual.ifs.VIndexedFaceSet;
import com.belmeza.geometry.visual.ifs.VTransformGroup;
import com.belmeza.loader.geom.ifs.VIFSConverter;

public class CfgBox extends CfgPrimitive{
	
	/**
	 * Name of this element's tag in XML files.
	 */
	public static final String NODE_NAME = "box";
	
	private Expression<Double> xSide = new Expression<Double>("x-side", 1.0);
	private Expression<Double> ySide = new Expression<Double>("y-side", 1.0);
	private Expression<Double> zSide = new Expression<Double>("z-side", 1.0);
	
	public CfgBox(){
		super(NODE_NAME);
		this.expressions.add(this.xSide);
		this.expressions.add(this.ySide);
		this.expressions.add(this.zSide);
		
	}

	public Expression<Double> getxSide() {
		return xSide;
	}

	public void setxSide(Expression<Double> xSide) {
		this.xSide = xSide;
	}

	public Expression<Double> getySide() {
		return ySide;
	}

	public void setySide(Expression<Double> ySide) {
		this.ySide = ySide;
	}

	public Expression<Double> getzSide() {
		return zSide;
	}

	public void setzSide(Expression<Double> zSide) {
		this.zSide = zSide;
	}

	/**
	 * All three sides are evaluated against the instance's script environment before any geometry
	 * is made, so a failing expression leaves the group unchanged. The face array is converted
	 * into one indexed face set, which becomes a direct shape of expectedGeom rather than a child
	 * group.
	 */
	@Override
	public void getGeometry(ParametricModelInstance instance, VTransformGroup expectedGeom)
			throws ConfigurationException {
		ScriptEnvironment env = instance.getScriptEnvironment();
		double x = this.xSide.evaluate(env).doubleValue();
		double y = this.ySide.evaluate(env).doubleValue();
		double z = this.zSide.evaluate(env).doubleValue();
		
		WBox box = new WBox(x/2, y/2, z);
		VIndexedFaceSet ifs =
			VIFSConverter.fromFaceArray(box.createFaceArray(), this.appearance.getAppearance(env));
		expectedGeom.getShapes().add(ifs);		
	}
}
