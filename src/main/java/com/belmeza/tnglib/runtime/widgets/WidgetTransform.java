package com.belmeza.tnglib.runtime.widgets;

import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WAxisAngle;
import com.belmeza.matrix.WHMatrix;

/**
 * A transform applied to a widget to place it in the model.
 *
 */
public class WidgetTransform {
	
	public W3Vector translation = new W3Vector();
	public W3Vector scale = new W3Vector(1.0f, 1.0f, 1.0f);
	/**
	 * Axis (0, 0, 1) with angle 0 is the identity rotation.
	 */
	public WAxisAngle rotation = new WAxisAngle(0.0f, 0.0f, 1.0f, 0.0f);
	
	/**
	 * Set the values of the transform.
	 * 
	 * @param transform
	 */
	public void setValues(WidgetTransform transform) {
		rotation.setValues(transform.rotation);
		translation.setValues(transform.translation);
		scale.setValues(transform.scale);
	}
	
	/**
	 * Multiply the rotation angle by the axis z component and make that
	 * component non-negative.
	 */
	public void removeNegative() {
		// For example, axis z = -1 with angle 30 becomes z = 1 with angle -30, the same rotation
		// about z. The result is only equivalent when the axis lies along z.
		rotation.w *= rotation.z;
		rotation.z = Math.abs(rotation.z);
	}
	
	/**
	 * Get the equivalent homogeneous matrix.
	 * 
	 * @param out matrix to fill, or null to create one
	 * @return 4 x 4 transform matrix
	 */
	public WHMatrix getHMatrix(WHMatrix out) {
		if (out == null) {
			out = new WHMatrix();
		}
		// Set the transform values.
		out.setRotation(rotation);
		out.setTranslation(translation);
		return out;
	}

	/**
	 * Get the equivalent homogeneous scaled matrix.
	 * 
	 * @param out matrix to fill, or null to create one
	 * @return 4 x 4 transform scaled matrix
	 */
	public WHMatrix getScaledMatrix(WHMatrix out) {
		// Post-multiplying applies the scale first, then the rotation, then the translation.
		WHMatrix tr = getHMatrix(out);
		
		// Get the scale matrix
		WHMatrix scaleMatrix = new WHMatrix();
		scaleMatrix.m00 = scale.x;
		scaleMatrix.m11 = scale.y;
		scaleMatrix.m22 = scale.z;
		
		tr.postMultiply(scaleMatrix);
		
		return tr;
	}
	
	/**
	 * Get the equivalent homogeneous inverse scaled matrix.
	 * 
	 * @param out matrix to fill, or null to create one
	 * @return 4 x 4 inverse transform scaled matrix
	 */
	public WHMatrix getInverseScaledMatrix(WHMatrix out) {
		// Computes S⁻¹·(R·T)⁻¹, the inverse of getScaledMatrix. A zero scale component gives
		// infinite entries.
		WHMatrix tr = getHMatrix(out);
		tr.invert();
		
		// Get the scale matrix
		WHMatrix scaleMatrix = new WHMatrix();
		scaleMatrix.m00 = 1.0f / scale.x;
		scaleMatrix.m11 = 1.0f / scale.y;
		scaleMatrix.m22 = 1.0f / scale.z;
		
		tr.preMultiply(scaleMatrix);
		
		return tr;
	}
	
	/**
	 * Return if this and the given transform are equal or not.
	 * 
	 * @param transform
	 * @return true if the transforms are the same
	 */
	public boolean equals(WidgetTransform transform) {
		boolean ok = true;
		if (transform != null) {
			ok &= transform.translation.equals(translation);
			ok &= transform.rotation.equals(rotation);
			ok &= transform.scale.equals(scale);
		} else {
			ok = false;
		}
		return ok;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		
		sb.append("Translation: ").append(translation).append("\n");
		sb.append("Rotation: ").append(rotation).append("\n");
		sb.append("Scale: ").append(scale).append("\n");
		
		return sb.toString();
	}
}
