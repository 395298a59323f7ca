/*
 * Holds a 4x4 float matrix in column-major order, the layout OpenGL takes: the element at row r,
 * column c sits at index c*4 + r. It converts to and from the double-based matrix types and builds
 * view and perspective matrices. transform, invert and multiply(a, b) read and write only the
 * upper three rows. multiply(float[]), by contrast, is a full 4x4 product. values is public and
 * changed in place by every setter.
 */
package com.belmeza.viewer.matrix;

import com.belmeza.matrix.W4Matrix;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.matrix.WRMatrix;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Locale;

/* 
 * Float form of a 4x4 matrix, stored column by column, as used when
 * sending matrices to OpenGL.
 */
public final class WGLMatrix {
	/**
	 * The element at row r, column c is at index c*4 + r, so the translation sits at 12, 13 and
	 * 14.
	 */
	public float[] values = new float[16];

	public WGLMatrix(float[] values) {
		System.arraycopy(values, 0, this.values, 0, 16);
	}
	
	public WGLMatrix(WGLMatrix source) {
		System.arraycopy(source.values, 0, this.values, 0, 16);
	}
	
	/**
	 * All other elements start at 0, so a new instance is the identity.
	 */
	public WGLMatrix() {
		// set the diagonal
		this.values[0] = 1;
		this.values[5] = 1;
		this.values[10] = 1;
		this.values[15] = 1;		
	}
	
	public void set(WHMatrix matrix) {
		set(this.values, matrix);
	}

	public void set(WGLMatrix matrix) {
		System.arraycopy(matrix.values, 0, this.values, 0, 16);
	}
	
	/**
	 * The inverse of set(float[], W4Matrix): index 1 goes to m10, which is row 1, column 0.
	 */
	public static void get(W4Matrix matrix, float[] values) {
		matrix.m00 = values[0]; matrix.m10 = values[1]; matrix.m20 = values[2]; matrix.m30 = values[3];
		matrix.m01 = values[4]; matrix.m11 = values[5]; matrix.m21 = values[6]; matrix.m31 = values[7];
		matrix.m02 = values[8]; matrix.m12 = values[9]; matrix.m22 = values[10]; matrix.m32 = values[11];
		matrix.m03 = values[12]; matrix.m13 = values[13]; matrix.m23 = values[14]; matrix.m33 = values[15];
	}

	public void set(float[] values) {
		System.arraycopy(values, 0, this.values, 0, 16);
	}	
	
	/**
	 * Copies only the 3x3 rotation part, leaving the other elements unchanged.
	 */
	public void setRotation(WRMatrix r) {
		// Writes only rows 0 to 2 of columns 0 to 2; the translation and the bottom row keep their
		// values.
		this.values[0] = (float) r.m00; this.values[1] = (float) r.m10; this.values[2] = (float)r.m20;
		this.values[4] = (float) r.m01; this.values[5] = (float) r.m11; this.values[6] = (float)r.m21;
		this.values[8] = (float) r.m02; this.values[9] = (float) r.m12; this.values[10] = (float)r.m22;
	}	
	
	/** Transforms the point in place. */
	public void transform(WGLVector x) {
		// The coordinates are copied first so that every output uses the original values.
		float xt = x.x;
		float yt = x.y;
		float zt = x.z;		
		// Treats x as a point with w = 1 and does no perspective divide. For example, an identity
		// rotation with translation (1, 2, 3) maps (0, 0, 0) to (1, 2, 3).
		x.x = values[0] * xt + values[4] * yt + values[8] * zt + values[12];
		x.y = values[1] * xt + values[5] * yt + values[9] * zt + values[13];
		x.z = values[2] * xt + values[6] * yt + values[10] * zt + values[14];		
	}
	
	/*
	 * Assumes the matrix holds only a rotation and a translation.
	 * The inverse of [R | T] is [R^T | -R^T * T].
	 */
	public void invert() {
        // Invert rotation and translation elements	
		float xt = -(values[0]*values[12] + values[1]*values[13] + values[2]*values[14]);
		float yt = -(values[4]*values[12] + values[5]*values[13] + values[6]*values[14]);
		float zt = -(values[8]*values[12] + values[9]*values[13] + values[10]*values[14]);
        
		// The new translation is computed before the transpose below, because it must read the
		// untransposed rotation. With an identity rotation, T = (1, 2, 3) becomes (-1, -2, -3).
		values[12] = xt;
		values[13] = yt;
		values[14] = zt;
				
        // transpose the 3x3 rotation part in place
		float swap = values[4];
		// Swaps elements (1,0) and (0,1). The next two swaps handle (2,0)/(0,2) and (2,1)/(1,2),
		// and the diagonal stays as it is.
		values[4] = values[1];
		values[1] = swap;
		
		swap = values[8];
		values[8] = values[2];
		values[2] = swap;
		
		swap = values[9];
		values[9] = values[6];
		values[6] = swap;		
	}	

	public void multiply(WGLMatrix a, WGLMatrix b) {

		// Computes a times b for the rotation and translation parts: b's translation goes through
		// a's rotation, and then a's translation is added. Indices 3, 7, 11 and 15 are never
		// written.
		values[0] = a.values[0]*b.values[0] + a.values[4]*b.values[1] + a.values[8]*b.values[2];
		values[4] = a.values[0]*b.values[4] + a.values[4]*b.values[5] + a.values[8]*b.values[6];
		values[8] = a.values[0]*b.values[8] + a.values[4]*b.values[9] + a.values[8]*b.values[10];
		values[12] = a.values[0]*b.values[12]+ a.values[4]*b.values[13] + a.values[8]*b.values[14] + a.values[12];

		values[1] = a.values[1]*b.values[0] + a.values[5]*b.values[1] + a.values[9]*b.values[2];
		values[5] = a.values[1]*b.values[4] + a.values[5]*b.values[5] + a.values[9]*b.values[6];
		values[9] = a.values[1]*b.values[8] + a.values[5]*b.values[9] + a.values[9]*b.values[10];
		values[13] = a.values[1]*b.values[12]+ a.values[5]*b.values[13] + a.values[9]*b.values[14] + a.values[13];

		values[2] = a.values[2]*b.values[0] + a.values[6]*b.values[1] + a.values[10]*b.values[2];
		values[6] = a.values[2]*b.values[4] + a.values[6]*b.values[5] + a.values[10]*b.values[6];
		values[10] = a.values[2]*b.values[8] + a.values[6]*b.values[9] + a.values[10]*b.values[10];
		values[14] = a.values[2]*b.values[12]+ a.values[6]*b.values[13] + a.values[10]*b.values[14] + a.values[14];
	}
	
	public void get(WHMatrix matrix) {
		matrix.m00 = values[0]; matrix.m10 = values[1]; matrix.m20 = values[2]; matrix.m30 = values[3];
		matrix.m01 = values[4]; matrix.m11 = values[5]; matrix.m21 = values[6]; matrix.m31 = values[7];
		matrix.m02 = values[8]; matrix.m12 = values[9]; matrix.m22 = values[10]; matrix.m32 = values[11];
		matrix.m03 = values[12]; matrix.m13 = values[13]; matrix.m23 = values[14]; matrix.m33 = values[15];
	}
	
	public WGLMatrix identity() {
		// reset the elements back to the identity matrix.
		// Zero the matrix
		Arrays.fill(this.values, 0f);
		// set the diagonal
		this.values[0] = 1;
		this.values[5] = 1;
		this.values[10] = 1;
		this.values[15] = 1;
		return this;
	}
	
	public void lookAt(WGLVector eyePosition, WGLVector lookAt, WGLVector up) {
		// create unit vector for forward, the direction from the eye to lookAt
        WGLVector forward = new WGLVector(lookAt.x - eyePosition.x, lookAt.y - eyePosition.y, lookAt.z - eyePosition.z);
        forward.normalize();		
        
        // Normalizing a new vector built from up leaves the caller's vector untouched.
        WGLVector projUpVector = new WGLVector(up);
        projUpVector.normalize();
        
        // make the tangent cross the up vector and the forward vector.
        WGLVector tangent = new WGLVector();
        // The cross product forward × up has length 1 only when the two are perpendicular.
        tangent.cross(forward, projUpVector);
        
        // make the projUpVector perpendicular to the view direction and the tangent by
        // taking the cross of those two vectors
        projUpVector.cross(tangent, forward);
        
		// The tangent, up and forward axes fill rows 0 to 2, so the upper 3x3 maps world
		// directions onto those axes.
		values[0] = tangent.x; values[1] = projUpVector.x; values[2] = forward.x; values[3] = 0f;
		values[4] = tangent.y; values[5] = projUpVector.y; values[6] = forward.y; values[7] = 0f;
		values[8] = tangent.z; values[9] = projUpVector.z; values[10] = forward.z; values[11] = 0f;
		
		// The translation is the negated dot product of eye and axis, so the eye maps to the origin.
		values[12] = -((eyePosition.x * tangent.x) + (eyePosition.y * tangent.y) + (eyePosition.z * tangent.z));
		values[13] = -((eyePosition.x * projUpVector.x) + (eyePosition.y * projUpVector.y) + (eyePosition.z * projUpVector.z));
		values[14] = -((eyePosition.x * forward.x) + (eyePosition.y * forward.y) + (eyePosition.z * forward.z));
		// A bottom row of 0, 0, 0, 1 keeps the result affine.
		values[15] = 1f;
	}
		
	public void perspective(double camFovAngle, float aspectRatio, float nearClippingPlane, float farClippingPlane) {
		// Math.tan takes radians, so camFovAngle must be in radians. For example, pi/2 gives
		// cotAngle 1.
		float cotAngle = (float) (1.0f/Math.tan(camFovAngle / 2.0f));
	    // This is negative whenever far exceeds near.
	    float clipping = nearClippingPlane - farClippingPlane;
	    
	    // Clears every element, index 15 included, so the output w comes only from values[11] and
	    // equals -z.
	    Arrays.fill(values, 0f);
	    
	    values[0] = (cotAngle / aspectRatio);
	    values[5] = cotAngle;
	    values[10] = ((nearClippingPlane + farClippingPlane) / clipping);
	    values[11] = -1;
	    // For example, near 1 and far 3 give clipping -2, values[10] = 4 / -2 = -2 and values[14]
	    // = 6 / -2 = -3.
	    values[14] = ((2 * nearClippingPlane * farClippingPlane) / clipping);
	}

	public void multiply(float[] other) {
	    float[] tmp = new float[16];
		// The copy lets the products read the old entries while values is being overwritten.
		System.arraycopy(values, 0, tmp, 0, 16);
	    // The result is this times other: the entry at row r, column c is row r of the old values
	    // dotted with column c of other.
	    values[0] = tmp[0]*other[0] + tmp[4]*other[1] + tmp[8]*other[2] + tmp[12]*other[3];
	    values[1] = tmp[1]*other[0] + tmp[5]*other[1] + tmp[9]*other[2] + tmp[13]*other[3];
	    values[2] = tmp[2]*other[0] + tmp[6]*other[1] + tmp[10]*other[2] + tmp[14]*other[3];
	    values[3] = tmp[3]*other[0] + tmp[7]*other[1] + tmp[11]*other[2] + tmp[15]*other[3];

	    values[4] = tmp[0]*other[4] + tmp[4]*other[5] + tmp[8]*other[6] + tmp[12]*other[7];
	    values[5] = tmp[1]*other[4] + tmp[5]*other[5] + tmp[9]*other[6] + tmp[13]*other[7];
	    values[6] = tmp[2]*other[4] + tmp[6]*other[5] + tmp[10]*other[6] + tmp[14]*other[7];
	    values[7] = tmp[3]*other[4] + tmp[7]*other[5] + tmp[11]*other[6] + tmp[15]*other[7];

	    values[8] = tmp[0]*other[8] + tmp[4]*other[9] + tmp[8]*other[10] + tmp[12]*other[11];
	    values[9] = tmp[1]*other[8] + tmp[5]*other[9] + tmp[9]*other[10] + tmp[13]*other[11];
	    values[10] = tmp[2]*other[8] + tmp[6]*other[9] + tmp[10]*other[10] + tmp[14]*other[11];
	    values[11] = tmp[3]*other[8] + tmp[7]*other[9] + tmp[11]*other[10] + tmp[15]*other[11];

	    values[12] = tmp[0]*other[12] + tmp[4]*other[13] + tmp[8]*other[14] + tmp[12]*other[15];
	    values[13] = tmp[1]*other[12] + tmp[5]*other[13] + tmp[9]*other[14] + tmp[13]*other[15];
	    values[14] = tmp[2]*other[12] + tmp[6]*other[13] + tmp[10]*other[14] + tmp[14]*other[15];
	    values[15] = tmp[3]*other[12] + tmp[7]*other[13] + tmp[11]*other[14] + tmp[15]*other[15];

	}	
	
	public float[] row(int row) {
		float[] rrow = new float[4];
		// Row r comes from indices r, r+4, r+8 and r+12, so row(3) is the bottom row. Only 0 to 3
		// are valid.
		rrow[0] = this.values[row]; rrow[1] = this.values[row + 4]; rrow[2] = this.values[row + 8]; rrow[3] = this.values[row + 12];
		return rrow;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < this.values.length; i++) {
			// Prints in storage order, so the columns appear one after another.
			sb.append(this.values[i]).append("  ");
		}
		return sb.toString();
	}
	
	public static String toString(float[] matrix) {
		StringBuilder buffer = new StringBuilder();
		DecimalFormat format = (DecimalFormat) NumberFormat.getInstance(Locale.ENGLISH);
		format.setMaximumFractionDigits(5);
		format.setMinimumFractionDigits(5);
		format.setMinimumIntegerDigits(3);
		format.setPositivePrefix(" ");
		
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				// i + j*4 walks across row i, so this method prints the matrix row by row. Each
				// value has at least three integer digits and exactly five decimals, with a space
				// in front of positives, so 1 prints as " 001.00000".
				buffer.append(format.format(matrix[i + j * 4])).append("  ");
			}
			buffer.append('\n');
		}
		return buffer.toString();
	}

	public void translate(WGLVector vec) {
		// Adds vec straight onto the translation column, without passing it through the rotation.
		values[12] += vec.x;
		values[13] += vec.y;
		values[14] += vec.z;
	}
	
	public static void set(float[] values, W4Matrix matrix) {
		// Narrows each double to a float; this is the counterpart of get.
		values[0] = (float) matrix.m00; values[1] = (float) matrix.m10; values[2] = (float) matrix.m20; values[3] = (float) matrix.m30;
		values[4] = (float) matrix.m01; values[5] = (float) matrix.m11; values[6] = (float) matrix.m21; values[7] = (float) matrix.m31;
		values[8] = (float) matrix.m02; values[9] = (float) matrix.m12; values[10] = (float) matrix.m22; values[11] = (float) matrix.m32;
		values[12] = (float) matrix.m03; values[13] = (float) matrix.m13; values[14] = (float) matrix.m23; values[15] = (float) matrix.m33;
	}
}
