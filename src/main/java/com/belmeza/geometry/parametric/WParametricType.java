package com.belmeza.geometry.parametric;

/**
 * <p>
 * The parametric solid shapes provided by this library to be used in a Scene
 */
public enum WParametricType {
	/**
	 * Represents a {@linkplain WBox}
	 */
	BOX,
	/**
	 * Represents a {@linkplain WSphere}
	 */
	SPHERE,
	/**
	 * Represents a {@linkplain WCylinder}
	 */
	CYLINDER,
	/**
	 * Represents a {@linkplain WCone}
	 */
	CONE,
	/**
	 * Represents a {@linkplain WRhombus}
	 */
	RHOMBUS,
	/**
	 * Represents a {@linkplain WRevolutionSolid}
	 */
	REVOLUTION,
	/**
	 * Represents a {@linkplain WExtrusionSolid}
	 */
	EXTRUSION;
}
