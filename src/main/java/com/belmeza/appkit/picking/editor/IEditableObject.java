/*
 * Contract the object editor drives: local bounds size the handles, the absolute transform is read
 * at targeting, beginEditing precedes a drag, and the transform is written back before endEditing.
 */
package com.belmeza.appkit.picking.editor;

import com.belmeza.geometry.WBounds;
import com.belmeza.matrix.WHMatrix;

public interface IEditableObject {
	public void beginEditing();

	public void endEditing();

	public WBounds getLocalBounds();

	public void getAbsoluteTransform(WHMatrix matrix);

	public void setAbsoluteTransform(WHMatrix transform);
}
