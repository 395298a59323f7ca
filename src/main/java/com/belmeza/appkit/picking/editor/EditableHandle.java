package com.belmeza.appkit.picking.editor;

/**
 * A grip of the object editor (a box face or a rotation handle) that can be hovered and dragged.
 */
public class EditableHandle {

	/**
	 * Fixed for the handle's lifetime. Only its point is rewritten, on each pick.
	 */
	final HandleHit hit;
	private boolean highlighted;

	EditableHandle(HandleHit hit) {
		this.hit = hit;
	}

	/**
	 * Marks the handle as hovered; it is then drawn highlighted.
	 */
	public void setHighlighted(boolean value) {
		highlighted = value;
	}

	public boolean isHighlighted() {
		return highlighted;
	}
}
