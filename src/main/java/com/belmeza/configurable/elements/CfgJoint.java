/*
 * Turns scripted joint settings into a joint between two reference systems. createJoint evaluates
 * the placement and picks the joint class from the evaluated type name. For moving joint types it
 * also evaluates an axis from the center and direction expressions. getExpressions exposes all
 * five expressions for callers that collect them.
 */
package com.belmeza.configurable.elements;

import com.belmeza.configurable.ConfigurationException;
import com.belmeza.configurable.Expression;
import com.belmeza.configurable.ScriptEnvironment;
import com.belmeza.core.AWJoint;
import com.belmeza.core.AWRS;
import com.belmeza.core.joints.WJoint;
import com.belmeza.core.joints.WRotationalJoint;
import com.belmeza.core.joints.WTranslationalJoint;
import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WAxis;
import com.belmeza.matrix.WAxisAngle;
import com.belmeza.matrix.WHMatrix;

import java.util.List;

/**
 * Joint configuration object. Generates a Wild-ID joint instance
 * corresponding to the configuration of this object and parameters
 * that are present in the script environment.
 */
public class CfgJoint {

	private Expression<W3Vector>  translation = 
		new Expression<W3Vector>("translation", new W3Vector());
	
	private Expression<WAxisAngle> rotation = 
		new Expression<WAxisAngle>("rotation", new WAxisAngle(1.0,0.0,0.0,0.0));
	
	private Expression<W3Vector> direction = 
		new Expression<W3Vector>("direction",new W3Vector(1.0,0.0,0.0));
	
	private Expression<W3Vector> center =
		new Expression<W3Vector>("center",new W3Vector(0.0,0.0,0.0));
	
	/**
	 * Defaults to the RIGID name, which createJoint maps to a plain WJoint.
	 */
	private Expression<String> jointType = 
		new Expression<String>("jointType", CfgJointType.RIGID.toString());
	
	/**
	 * Appends the current field objects, so expressions swapped in through the setters before this
	 * call are the ones listed.
	 */
	public void getExpressions(List<Expression> list){
		list.add(translation);
		list.add(rotation);
		list.add(direction);
		list.add(center);
		list.add(jointType);
	}
	
	public Expression<W3Vector> getCenter() {
		return center;
	}

	public void setCenter(Expression<W3Vector> center) {
		this.center = center;
	}

	public Expression<W3Vector> getDirection() {
		return direction;
	}

	public void setDirection(Expression<W3Vector> direction) {
		this.direction = direction;
	}

	public Expression<WAxisAngle> getRotation() {
		return rotation;
	}

	public void setRotation(Expression<WAxisAngle> rotationAxis) {
		this.rotation = rotationAxis;
	}

	public Expression<W3Vector> getTranslation() {
		return translation;
	}

	public void setTranslation(Expression<W3Vector> translation) {
		this.translation = translation;
	}

	public Expression<String> getJointType() {
		return jointType;
	}

	public void setType(Expression<String> type) {
		this.jointType = type;
	}

	public AWJoint createJoint(AWRS ancestor, AWRS child, ScriptEnvironment env)
	throws ConfigurationException {
		W3Vector translation = this.translation.evaluate(env);
		WAxisAngle rotation = this.rotation.evaluate(env);
		WHMatrix matrix = new WHMatrix(rotation, translation);
		// The evaluated string must match an enum constant name exactly, for example "ROTATIONAL".
		// valueOf throws IllegalArgumentException for any other text, and that exception is not
		// wrapped in ConfigurationException.
		CfgJointType jtype = CfgJointType.valueOf(this.jointType.evaluate(env));
		// Only TRANSLATIONAL and ROTATIONAL evaluate the axis expressions, so direction and center
		// are never read for RIGID joints.
		switch(jtype){
			case TRANSLATIONAL:
				return new WTranslationalJoint(ancestor, child, matrix, createAxis(env));
			case ROTATIONAL:
				return new WRotationalJoint(ancestor, child, matrix, createAxis(env));
			default:
				return new WJoint(ancestor, child, matrix);
		}
	}
	
	/**
	 * Center is passed first and direction second to the WAxis constructor.
	 */
	private WAxis createAxis(ScriptEnvironment env) throws ConfigurationException {
		W3Vector d = this.direction.evaluate(env);
		W3Vector c = this.center.evaluate(env);
		return new WAxis(c,d);
	}

}
