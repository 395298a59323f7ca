/*
 * Supplies a target pose as a homogeneous matrix for reachability checks and motion commands.
 */
package com.belmeza.s3d;

import com.belmeza.matrix.WHMatrix;

public interface TransformInterface {
	public WHMatrix getMatrix();
}
