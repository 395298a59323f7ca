package com.belmeza.appkit.picking.editor;

import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WAxisAngle;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.matrix.WLine;
import com.belmeza.matrix.WPlaneEquation;

import java.awt.Point;
import java.awt.event.MouseEvent;

/**
 * Turns the object about one of its box axes, through the box center, by dragging that axis's
 * rotation handle around it. Nothing turns until the mouse has left the handle by
 * {@link EditorSettings#rotationPixelSensitivity} pixels. With shift held the angle goes in
 * steps of {@link EditorSettings#angleStep}; otherwise it snaps within 10 degrees onto angles
 * that line the object up with the reference frame.
 */
public class RotateEditor extends EditTool {

	private final WHMatrix startTransform = new WHMatrix();
	private final W3Vector localAxis = new W3Vector();
	private final W3Vector center = new W3Vector();
	private final W3Vector u = new W3Vector();
	private final W3Vector v = new W3Vector();
	private final WPlaneEquation plane = new WPlaneEquation();
	private final RotationMagnet magnet = new RotationMagnet();
	private Point startScreenPoint;
	private boolean turning;

	RotateEditor(AKObjectEditor editor) {
		super(editor);
	}

	@Override
	void start(EditableHandle handle) {
		// A copy, because updates replace the picker's transform. Every angle is applied to this
		// start.
		startTransform.setValues(editor.getHandlePicker().getTransform());
		// The axis in the handle frame, which the post-multiplied rotation needs. The world axis
		// below is only for the plane.
		localAxis.setValues(handle.hit.axis.vector());
		W3Vector axis = new W3Vector(localAxis);
		axis.rotate(startTransform);
		axis.normalize();
		startTransform.getTranslation(center);
		// The plane through the box center perpendicular to the axis. Mouse rays are intersected
		// with it.
		plane.setValues(new WPlaneEquation(axis, center));

		// in-plane basis: u towards the handle, v = axis x u
		W3Vector handlePoint = new W3Vector();
		handlePoint.transform(startTransform, handle.hit.point);
		// u points from the center to the grabbed handle, so the grab point is angle 0 and a drag
		// starts with no turn.
		u.diff(handlePoint, center);
		u.normalize();
		// v = axis × u makes atan2 measure positive angles about the axis.
		v.cross(axis, u);

		// The handle's screen point, against which the dead zone is measured.
		startScreenPoint = editor.getCamera().getScreenPoint(startTransform, handle.hit.point);
		turning = false;
	}

	@Override
	void update(MouseEvent e) {
		CameraUtilities camera = editor.getCamera();
		// Once turning is set it stays set until stop, so moving back near the handle does not
		// freeze the rotation.
		if (!turning) {
			turning = !CameraUtilities.overlaps(startScreenPoint,
					camera.windowToEyePoint(e.getPoint()),
					editor.getSettings().rotationPixelSensitivity);
			if (!turning) {
				return;
			}
		}
		WHMatrix m = rotated(camera.getRay(null, e.getPoint()), e.isShiftDown());
		if (m != null) {
			editor.getHandlePicker().setTransform(m);
		}
	}

	/**
	 * @param ray     mouse ray in world coordinates
	 * @param stepped true to round the angle to the angle step
	 * @return the handle transform for this ray, or null when the ray misses the rotation plane
	 */
	WHMatrix rotated(WLine ray, boolean stepped) {
		W3Vector p = new W3Vector();
		// When the ray misses the plane, update keeps the last transform.
		if (!plane.getIntersection(ray, p)) {
			return null;
		}
		p.diff(center);
		// atan2 gives -π to π. A point along v gives π/2.
		double angle = Math.atan2(p.scalar(v), p.scalar(u));

		WAxisAngle rotation = new WAxisAngle(localAxis, angle);
		if (stepped) {
			double step = editor.getSettings().angleStep;
			// Rounds to the nearest step multiple, and the step must be in the same unit as the
			// angle. For example, with a 15° step, 22° becomes 15°; rint rounds 22.5° to 30°.
			rotation.w = Math.rint(angle / step) * step;
		} else {
			EditingReferenceFrame reference = editor.getReference();
			if (reference != null) {
				reference.transform(startTransform);
				magnet.clamp(rotation, reference.getRelRotation());
			}
		}

		WHMatrix m = new WHMatrix(startTransform);
		// Post-multiplying with a zero translation turns the box in its own frame, about its
		// center.
		m.postMultiply(new WHMatrix(rotation, new W3Vector()));
		return m;
	}

	@Override
	void stop() {
		turning = false;
	}
}
