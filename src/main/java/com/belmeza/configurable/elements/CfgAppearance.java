package com.belmeza.configurable.elements;

import com.belmeza.configurable.ConfigurationException;
import com.belmeza.configurable.Expression;
import com.belmeza.configurable.ScriptEnvironment;
import com.belmeza.geometry.visual.WAppearance;

import java.awt.Color;
import java.util.List;

/**
 * Appearance configuration element. Defines an appearance of a geometrical 
 * shape in terms of ambient, diffuse, emissive and specular colors,
 * shininess and transparency.
 */

public class CfgAppearance{
	
	/**
	 * Fields are public and also reachable through setters; getExpressions hands out whichever
	 * instances are held when it is called, so replacing one afterwards leaves the caller's list
	 * holding the old one.
	 */
	public Expression<Color> ambientColor = 
		new Expression<Color>("ambientColor", Color.DARK_GRAY);
	
	public Expression<Color> diffuseColor = 
		new Expression<Color>("diffuseColor",Color.LIGHT_GRAY);
	
	public Expression<Color> emissiveColor = 
			new Expression<Color>("emissiveColor",Color.BLACK);
	
	/**
	 * The expression name here is all lower case, unlike the other color names.
	 */
	public Expression<Color> specularColor = 
		new Expression<Color>("specularcolor", Color.BLACK);
	
	public Expression<Integer> shininess = 
		new Expression<Integer>("shininess", 0);
	
	public Expression<Float> transparency =
		new Expression<Float>("transparency", 0.0f);
	
	public CfgAppearance(){
		
	}

	public Expression<Color> getAmbientColor() {
		return ambientColor;
	}

	public void setAmbientColor(Expression<Color> ambientColor) {
		this.ambientColor = ambientColor;
	}

	public Expression<Color> getDiffuseColor() {
		return diffuseColor;
	}

	public void setDiffuseColor(Expression<Color> diffuseColor) {
		this.diffuseColor = diffuseColor;
	}

	public Expression<Color> getEmissiveColor() {
		return emissiveColor;
	}

	public void setEmissiveColor(Expression<Color> emissiveColor) {
		this.emissiveColor = emissiveColor;
	}

	public Expression<Integer> getShininess() {
		return shininess;
	}

	public void setShininess(Expression<Integer> shininess) {
		this.shininess = shininess;
	}

	
	
	public Expression<Color> getSpecularColor() {
		return specularColor;
	}

	public void setSpecularColor(Expression<Color> specularColor) {
		this.specularColor = specularColor;
	}

	public Expression<Float> getTransparency() {
		return transparency;
	}

	public void setTransparency(Expression<Float> transparency) {
		this.transparency = transparency;
	}

	/**
	 * Returns a new Wild-ID appearance instance corresponding to this configuration object.
	 * @param environment the script environment.
	 * @return  a new Wild-ID appearance instance
	 * @throws ConfigurationException
	 */
	public WAppearance getAppearance(ScriptEnvironment environment) 
	throws ConfigurationException{
		WAppearance app = new WAppearance();
		getAppearance(environment,app);
		return app;
	}

	/**
	 * Fetches appearance values from this configuration object into the given
	 * appearance.
	 * @param environment the script environment.
	 * @param app the fetch output.
	 */
	public void getAppearance(ScriptEnvironment environment, WAppearance app)
	throws ConfigurationException {
		// The four colors are copied into the color objects that app already holds rather than
		// replacing them.
		app.ambientColor.setColor(this.ambientColor.evaluate(environment));
		app.diffuseColor.setColor(this.diffuseColor.evaluate(environment));
		app.emissiveColor.setColor(this.emissiveColor.evaluate(environment));
		app.specularColor.setColor(this.specularColor.evaluate(environment));
		// Shininess and transparency are plain fields on app and are overwritten on every call.
		app.shininess = this.shininess.evaluate(environment).intValue();
		app.transparency = this.transparency.evaluate(environment).floatValue();
	}
	
	/**
	 * Appends in a fixed order: ambient, diffuse, emissive, specular, shininess, transparency.
	 * Duplicates are added if called twice on the same list.
	 */
	public void getExpressions(List<Expression> list){
		list.add(ambientColor);
		list.add(diffuseColor);
		list.add(emissiveColor);
		list.add(specularColor);
		list.add(shininess);
		list.add(transparency);
	}
}
