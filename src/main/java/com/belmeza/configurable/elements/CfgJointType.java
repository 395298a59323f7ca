package com.belmeza.configurable.elements;

/**
 * Configuration object joint type enumeration.
 */
public enum CfgJointType {
	/**
	 * Names must match the joint type expression text exactly.
	 */
	ROTATIONAL,
	TRANSLATIONAL,
	RIGID
}
