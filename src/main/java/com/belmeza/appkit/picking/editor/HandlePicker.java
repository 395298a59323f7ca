package com.belmeza.appkit.picking.editor;

import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.matrix.WLine;

import java.awt.Point;
import java.awt.event.MouseEvent;

/**
 * The handles around the edited object's box and how the mouse hits them. The box has the given
 * size, centered on the origin of the handle transform. There is a face handle for each of the
 * six faces and a rotation handle for each axis: the one rotating about an axis sits on the next
 * axis in X, Y, Z order, at {@link EditorSettings#rotationHandlePosition} times the half size.
 */
public class HandlePicker {

	private final AKObjectEditor editor;
	/**
	 * The box is a unit box until setSize is called.
	 */
	private final W3Vector size = new W3Vector(1.0, 1.0, 1.0);
	private final WHMatrix transform = new WHMatrix();
	/**
	 * Kept in step with transform by setTransform only. It turns mouse rays into the handle frame.
	 */
	private final WHMatrix inverse = new WHMatrix();

	/**
	 * Index 2i is the + face of axis i and 2i+1 the - face.
	 */
	private final EditableHandle[] faceHandles = new EditableHandle[6];
	private final EditableHandle[] rotateHandles = new EditableHandle[3];

	HandlePicker(AKObjectEditor editor) {
		this.editor = editor;
		ReferencePlane.Normal[] axes = ReferencePlane.Normal.values();
		for (int i = 0; i < 3; i++) {
			faceHandles[2 * i] = new EditableHandle(new HandleHit(HitType.FACE, axes[i], 1));
			faceHandles[2 * i + 1] = new EditableHandle(new HandleHit(HitType.FACE, axes[i], -1));
			rotateHandles[i] = new EditableHandle(new HandleHit(HitType.ROTATE_HANDLE, axes[i], 1));
		}
	}

	/**
	 * @param size full size of the box along each axis
	 */
	public void setSize(W3Vector size) {
		this.size.setValues(size);
	}

	/**
	 * Returns the field itself. Changing the vector changes picking and drawing.
	 */
	public W3Vector getSize() {
		return size;
	}

	/**
	 * @param transform places the box center in the world; copied
	 */
	public void setTransform(WHMatrix transform) {
		this.transform.setValues(transform);
		this.transform.getInverse(inverse);
	}

	public WHMatrix getTransform() {
		return transform;
	}

	EditableHandle[] getFaceHandles() {
		return faceHandles;
	}

	EditableHandle[] getRotateHandles() {
		return rotateHandles;
	}

	/**
	 * Position of a rotation handle in the handle frame.
	 */
	W3Vector getRotateHandlePosition(EditableHandle handle, W3Vector result) {
		if (result == null) {
			result = new W3Vector();
		}
		// The handle for X sits on Y, Y on Z and Z on X, so it lies in the plane it turns in. For
		// example, a size of (2, 4, 6) and a position setting of 1.2 put the X handle at (0, 2.4,
		// 0).
		ReferencePlane.Normal on = next(handle.hit.axis);
		result.setValues(on.vector());
		result.multiply(0.5 * component(size, on) * editor.getSettings().rotationHandlePosition);
		return result;
	}

	static ReferencePlane.Normal next(ReferencePlane.Normal axis) {
		ReferencePlane.Normal[] v = ReferencePlane.Normal.values();
		// Wraps Z back to X. This relies on the first three constants being X, Y, Z in that order,
		// as component does.
		return v[(axis.ordinal() + 1) % 3];
	}

	static double component(W3Vector v, ReferencePlane.Normal axis) {
		switch (axis) {
		case X:
			return v.x;
		case Y:
			return v.y;
		default:
			// Any axis other than X or Y reads z.
			return v.z;
		}
	}

	/**
	 * Finds the handle under the mouse: a rotation handle within
	 * {@link EditorSettings#rotationHandleSize} pixels first, else the nearest box face the
	 * mouse ray crosses. The returned handle's hit point is set.
	 *
	 * @return the handle, or null
	 */
	public EditableHandle pick(MouseEvent e) {
		return pick(e.getPoint());
	}

	EditableHandle pick(Point windowPoint) {
		CameraUtilities camera = editor.getCamera();
		Point eyePoint = camera.windowToEyePoint(windowPoint);
		W3Vector position = new W3Vector();
		// Rotation handles are tested before faces, so a handle drawn over a face takes the click.
		for (EditableHandle h : rotateHandles) {
			getRotateHandlePosition(h, position);
			if (CameraUtilities.overlaps(camera.getScreenPoint(transform, position), eyePoint,
					editor.getSettings().rotationHandleSize)) {
				// A rotation handle's hit point is its own position, in the handle frame.
				h.hit.point.setValues(position);
				return h;
			}
		}
		// In the handle frame the box is axis-aligned, so each face is a plane of constant
		// coordinate.
		WLine ray = camera.getRay(inverse, windowPoint);
		return pickFace(ray);
	}

	/**
	 * @param ray mouse ray in the handle frame
	 * @return the face handle first crossed by the ray, or null
	 */
	EditableHandle pickFace(WLine ray) {
		EditableHandle best = null;
		double bestT = Double.MAX_VALUE;
		double[] origin = { ray.x1, ray.y1, ray.z1 };
		double[] dir = { ray.x2, ray.y2, ray.z2 };
		double[] half = { size.x / 2, size.y / 2, size.z / 2 };
		for (EditableHandle h : faceHandles) {
			int a = h.hit.axis.ordinal();
			// A ray parallel to the face plane never meets it, and skipping it avoids dividing by
			// zero.
			if (dir[a] == 0.0) {
				continue;
			}
			// t is where the ray reaches coordinate ±half. For example, with origin x -5,
			// direction x 1 and half 1, the + face gives t 6 and the - face t 4, so the - face is
			// nearer.
			double t = (h.hit.sign * half[a] - origin[a]) / dir[a];
			// Hits behind the ray origin, or no nearer than the best so far, are skipped.
			if (t < 0 || t >= bestT) {
				continue;
			}
			boolean inside = true;
			for (int b = 0; b < 3 && inside; b++) {
				if (b != a) {
					double c = origin[b] + t * dir[b];
					// <= counts hits on the face's edges as inside.
					inside = Math.abs(c) <= half[b];
				}
			}
			if (inside) {
				bestT = t;
				best = h;
			}
		}
		if (best != null) {
			best.hit.point.setValues(origin[0] + bestT * dir[0], origin[1] + bestT * dir[1],
					origin[2] + bestT * dir[2]);
		}
		return best;
	}
}
