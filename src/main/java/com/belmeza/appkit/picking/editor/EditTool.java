package com.belmeza.appkit.picking.editor;

import java.awt.event.MouseEvent;

/**
 * One way of dragging the edited object; {@link AKObjectEditor} starts it on a handle, feeds it
 * the drag events and stops it on release. It changes the handle picker's transform, which the
 * editor writes back to the target when editing stops.
 */
abstract class EditTool {

	/**
	 * Gives subclasses the editor's handle picker, camera, settings and reference frame.
	 */
	protected final AKObjectEditor editor;

	protected EditTool(AKObjectEditor editor) {
		this.editor = editor;
	}

	/**
	 * Begins a drag on the given handle, at the point where it was hit.
	 */
	abstract void start(EditableHandle handle);

	/**
	 * Called for each drag event between start and stop.
	 */
	abstract void update(MouseEvent e);

	/**
	 * Called on release. The transform left in the handle picker is what the editor writes back.
	 */
	abstract void stop();
}
