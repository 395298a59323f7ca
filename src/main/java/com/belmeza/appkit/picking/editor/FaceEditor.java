package com.belmeza.appkit.picking.editor;

import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.matrix.WLine;
import com.belmeza.matrix.WPlaneEquation;

import java.awt.event.MouseEvent;

/**
 * Drags the object by one of its box faces: the object slides in the plane of that face, so the
 * grabbed point stays under the mouse. Near the reference frame's coordinates (within
 * {@link EditorSettings#rotationPixelSensitivity} pixels) the box center snaps onto them.
 */
public class FaceEditor extends EditTool {

	private final WHMatrix startTransform = new WHMatrix();
	private final W3Vector startPoint = new W3Vector();
	private final W3Vector normal = new W3Vector();
	private final WPlaneEquation plane = new WPlaneEquation();
	private final TranslationMagnet magnet = new TranslationMagnet();

	FaceEditor(AKObjectEditor editor) {
		super(editor);
	}

	@Override
	void start(EditableHandle handle) {
		// A copy, because updates replace the picker's transform. Each offset is measured from
		// this start, so offsets never accumulate.
		startTransform.setValues(editor.getHandlePicker().getTransform());
		// The hit point is in the handle frame. The plane must pass through it in world
		// coordinates.
		startPoint.transform(startTransform, handle.hit.point);
		handle.hit.getDirection(normal);
		// Rotated and not transformed, so the box translation does not enter the normal.
		normal.rotate(startTransform);
		plane.setValues(new WPlaneEquation(normal, startPoint));
		// The start center serves as the point where the pixel-to-world scale is taken.
		startTransform.getTranslation(magnet.getPosition());
	}

	@Override
	void update(MouseEvent e) {
		WHMatrix m = moved(editor.getCamera().getRay(null, e.getPoint()));
		if (m != null) {
			editor.getHandlePicker().setTransform(m);
		}
	}

	/**
	 * @param ray mouse ray in world coordinates
	 * @return the handle transform for this ray, or null when the ray runs along the face plane
	 */
	WHMatrix moved(WLine ray) {
		// den is the ray direction projected on the face normal. It is compared against the
		// direction's length, so the test does not depend on how long the direction vector is.
		double den = normal.x * ray.x2 + normal.y * ray.y2 + normal.z * ray.z2;
		double len = Math.sqrt(ray.x2 * ray.x2 + ray.y2 * ray.y2 + ray.z2 * ray.z2);
		if (Math.abs(den) < 1e-6 * len) {
			return null;
		}
		W3Vector p = new W3Vector();
		plane.getIntersection(ray, p);
		W3Vector offset = new W3Vector();
		offset.diff(p, startPoint);

		EditingReferenceFrame reference = editor.getReference();
		if (reference != null) {
			boolean[] clamping = magnet.getClamping();
			// Cleared before each clamp so no axis stays marked from an earlier update.
			clamping[0] = clamping[1] = clamping[2] = false;
			// The snap distance is rotationPixelSensitivity pixels turned into world units at the
			// box center, so it stays the same size on screen at any zoom.
			magnet.setEpsilon(editor.getCamera().pixelsToWorld(null, magnet.getPosition(),
					editor.getSettings().rotationPixelSensitivity));
			magnet.clamp(offset, reference.getAbsTranslation());
		}

		// Only the translation changes. The rotation stays that of the start transform.
		WHMatrix m = new WHMatrix(startTransform);
		W3Vector t = new W3Vector();
		m.getTranslation(t);
		t.sum(offset);
		m.setTranslation(t);
		return m;
	}

	@Override
	void stop() {
	}
}
