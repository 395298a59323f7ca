package com.belmeza.sics4.comunicator;

/**
 * 
 * 
 *         Frame Interface gives access to information regarding the properties
 *         of a Frame. In order to be used to send information to the upper
 *         levels.
 */
public interface FrameInterface {
	/**
	 * Get Translation.
	 * 
	 * @return the translation
	 */
	public double[] getTranslation();

	/**
	 * Get rotation axis.
	 * 
	 * @return the rotation axis.
	 */
	public double[] getRotationAxis();

	/**
	 * Get rotation angle.
	 * 
	 * @return the rotation angle.
	 */
	public double getRotationAngle();

	/**
	 * Set translation.
	 * 
	 * @param x the translation value on X axis
	 * @param y the translation value on Y axis
	 * @param z the translation value on Z axis
	 */
	public void setTranslation(double x, double y, double z);

	/**
	 * Set rotation.
	 * 
	 * @param x the rotation value on X axis
	 * @param y the rotation value on Y axis
	 * @param z the rotation value on Z axis
	 */
	public void setRotationAxis(double x, double y, double z);

	/**
	 * @param angle the angle set
	 */
	public void setRotationAngle(double angle);
}
