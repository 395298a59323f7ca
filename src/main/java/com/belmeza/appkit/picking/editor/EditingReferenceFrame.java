/*
 * Holds an absolute translation and rotation and derives relative versions of them for a given
 * matrix. transform(matrix) re-expresses the absolute values through the matrix's inverse. The
 * getters return the live internal objects, so callers see later changes.
 */
package com.belmeza.appkit.picking.editor;

import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.matrix.WRMatrix;

public class EditingReferenceFrame {
	private W3Vector absTranslation = new W3Vector(0.0, 0.0, 0.0);
	private W3Vector relTranslation = new W3Vector();

	private WRMatrix absRotation = new WRMatrix();
	private WRMatrix relRotation = new WRMatrix();

	private WHMatrix scratchMatrix = new WHMatrix();

	/**
	 * Example: with a pure translation by (5,0,0) and absTranslation (6,0,0), relTranslation
	 * becomes (1,0,0). relRotation is the inverse's rotation combined with absRotation.
	 */
	public void transform(WHMatrix matrix) {
		matrix.getInverse(scratchMatrix);

		relTranslation.transform(scratchMatrix, absTranslation);
		scratchMatrix.getRotationMatrix(relRotation);
		relRotation.postMultiply(absRotation);
	}

	public W3Vector getRelTranslation() {
		return relTranslation;
	}

	public W3Vector getAbsTranslation() {
		return absTranslation;
	}

	/**
	 * Values are copied into the existing vector, so references already handed out stay current.
	 */
	public void setAbsTranslation(W3Vector value) {
		absTranslation.setValues(value);
	}

	public void setAbsRotation(WRMatrix matrix) {
		absRotation.setValues(matrix);
	}

	public void setAbsMatrix(WHMatrix matrix) {
		matrix.getRotationMatrix(absRotation);
		matrix.getTranslation(absTranslation);
	}

	public WRMatrix getAbsRotation() {
		return absRotation;
	}

	public WRMatrix getRelRotation() {
		return relRotation;
	}
}
