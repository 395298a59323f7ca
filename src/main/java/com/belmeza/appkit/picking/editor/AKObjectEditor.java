/*
 * Coordinates interactive editing of one IEditableObject through pickable handles. setTarget sizes
 * and places the handles from the target's local bounds, and pick highlights the handle under the
 * mouse. startEditing chooses the face or rotate tool from the hovered handle, update forwards
 * mouse moves to that tool, and stopEditing writes the handle transform back to the target.
 * Expected order: init, setTarget, pick, startEditing, update, stopEditing, and finally dispose
 * with the same viewer.
 */
package com.belmeza.appkit.picking.editor;

import com.belmeza.geometry.bounding.WOBB;
import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.viewer.WViewer;

import java.awt.event.MouseEvent;

public class AKObjectEditor {
	private EditorSettings settings = new EditorSettings();
	private EditingReferenceFrame reference;
	private HandlePicker handlePicker;
	private HandleGraphics handleGraphics;

	private FaceEditor faceEditor;
	private RotateEditor rotateEditor;
	private EditTool activeEditor;
	private EditableHandle hoveredHandle;

	private IEditableObject target;
	private WHMatrix targetTransform = new WHMatrix();
	private WHMatrix translationMatrix = new WHMatrix();
	/**
	 * Inverse of the translation to the bounds' center; stopEditing post-multiplies by it to turn
	 * the box-centered handle transform back into the target's own frame.
	 */
	private WHMatrix inverseTransform = new WHMatrix();

	private CameraUtilities camera;
	private ReferenceFrameGraphic translationGizmo;

	public AKObjectEditor(CameraUtilities camera) {
		this.camera = camera;
		handlePicker = new HandlePicker(this);
		handleGraphics = new HandleGraphics(this);
		// reference is still null here; setReference passes the real frame to the gizmo later.
		translationGizmo = new ReferenceFrameGraphic(reference, this.camera);

		faceEditor = new FaceEditor(this);
		rotateEditor = new RotateEditor(this);

		setVisible(false);
	}

	public void setReference(EditingReferenceFrame reference) {
		this.reference = reference;
		translationGizmo.setReference(reference);
	}

	public EditingReferenceFrame getReference() {
		return reference;
	}

	public EditorSettings getSettings() {
		return settings;
	}

	public void init(WViewer viewer) {
		viewer.getGraphicsUtils().add(handleGraphics);
		viewer.getGraphicsUtils().add(translationGizmo);
	}

	final HandlePicker getHandlePicker() {
		return handlePicker;
	}

	final HandleGraphics getHandleGraphics() {
		return handleGraphics;
	}

	final CameraUtilities getCamera() {
		return camera;
	}

	public void pick(MouseEvent e) {
		if (hoveredHandle != null) {
			hoveredHandle.setHighlighted(false);
		}

		// The previous highlight is cleared first, so at most one handle is highlighted.
		hoveredHandle = handlePicker.pick(e);

		if (hoveredHandle != null) {
			hoveredHandle.setHighlighted(true);
		}
	}

	public void dispose(WViewer viewer) {
		viewer.getGraphicsUtils().remove(handleGraphics);
		viewer.getGraphicsUtils().remove(translationGizmo);
	}

	public void setTarget(IEditableObject object) {
		target = object;
		if (target != null) {
			// The handle size doubles the box's x, y and z values. The handle transform combines
			// the target's absolute transform with a translation to the box center.
			WOBB aabb = WOBB.createAxisAligned(target.getLocalBounds());

			handlePicker.setSize(new W3Vector(aabb.x * 2, aabb.y * 2, aabb.z * 2));

			translationMatrix.setTranslation(aabb.center);
			translationMatrix.getInverse(inverseTransform);

			target.getAbsoluteTransform(targetTransform);

			WHMatrix matrix = new WHMatrix(translationMatrix);
			matrix.preMultiply(targetTransform);

			handlePicker.setTransform(matrix);
		}

		setVisible(target == null ? false : true);
	}

	public void setVisible(boolean value) {
		handleGraphics.setVisible(value);
	}

	/**
	 * Returns true only when a target exists and the hovered handle is a FACE or ROTATE_HANDLE; a
	 * SIZE_HANDLE starts nothing. beginEditing is called only when a tool starts.
	 */
	public boolean startEditing() {
		activeEditor = null;

		if (target != null) {
			if (hoveredHandle != null) {
				switch (hoveredHandle.hit.getType()) {
				case FACE:
					activeEditor = faceEditor;
					faceEditor.start(hoveredHandle);
					break;

				case ROTATE_HANDLE:
					activeEditor = rotateEditor;
					rotateEditor.start(hoveredHandle);
					break;
				}
			}

			if (activeEditor != null) {
				target.beginEditing();
			}
		}

		if (activeEditor != null) {
			return true;
		} else {
			return false;
		}
	}

	public void update(MouseEvent e) {
		if (activeEditor != null) {
			activeEditor.update(e);
		}
	}

	public String getMessage() {
		return "----";
	}

	/**
	 * Even if no tool was active, a non-null target gets its transform rewritten from the handle
	 * transform, with the box-center offset removed, and then receives endEditing.
	 */
	public void stopEditing() {
		if (activeEditor != null) {
			activeEditor.stop();
			activeEditor = null;
		}

		if (target != null) {
			WHMatrix matrix = new WHMatrix(handlePicker.getTransform());
			handlePicker.setTransform(matrix);

			matrix.postMultiply(inverseTransform);
			target.setAbsoluteTransform(matrix);
			target.endEditing();
		}
	}
}
