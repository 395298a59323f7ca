/*
 * Moves a scene object, found by objectId, by a translation combined with a rotation of
 * rotationAngle about an axis through rotationOrigin, on top of the object's absolute transform
 * captured when the element first runs. prepare finds the object, records that initial transform
 * and, for a nonzero duration, sets up a smooth frame interpolator. exec(cTime, ...) asks the
 * interpolator for the partial motion at that time, while exec(runtime) builds the full motion
 * from a twist and the translation. Both multiply the motion with the initial transform, so each
 * frame is computed from the start pose rather than accumulated. rollback forgets the object so
 * that the next run captures its pose again. The setters keep the passed vectors themselves, not
 * copies.
 */
package com.belmeza.tnglib.runtime.elements;

import com.belmeza.core.AWRS;
import com.belmeza.core.WEnvironment;
import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.W6Vector;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.tnglib.runtime.IWTrainingRuntime;
import com.belmeza.tnglib.runtime.interpolation.RTwist;
import com.belmeza.tnglib.runtime.interpolation.WRTSmoothFrameInterpolator;

import java.util.Map;

public class WMoveObjectElement extends AWInstruction {

	private String objectId = "";
	public static final String PROP_OBJECT_ID = "objectId";
	private W3Vector translation = new W3Vector();
	public static final String PROP_TRANSLATION = "translation";
	private W3Vector rotationVersor = new W3Vector();
	public static final String PROP_ROTATION_VERSOR = "rotationVersor";
	private W3Vector rotationOrigin = new W3Vector();
	public static final String PROP_ROTATION_ORIGIN = "rotationOrigin";
	private float rotationAngle;
	public static final String PROP_ROTATION_ANGLE = "rotationAngle";

	private AWRS movableObject;
	/**
	 * Absolute transform of the object at the first exec of a run; every computed motion is
	 * post-multiplied with it.
	 */
	private final WHMatrix initialTransform = new WHMatrix();
	/**
	 * Scratch matrix reused on every frame for the computed motion.
	 */
	private WHMatrix transform = new WHMatrix();
	private WRTSmoothFrameInterpolator interpolator = new WRTSmoothFrameInterpolator();

	public void setTranslation(W3Vector translation) {
		W3Vector oldTranslation = this.translation;
		this.translation = translation;
		pcs.firePropertyChange(PROP_TRANSLATION, oldTranslation, translation);
	}

	public W3Vector getTranslation() {
		return translation;
	}

	public float getRotationAngle() {
		return rotationAngle;
	}

	public void setRotationAngle(float rotationAngle) {
		final float oldRotationAngle = this.rotationAngle;
		this.rotationAngle = rotationAngle;
		pcs.firePropertyChange(PROP_ROTATION_ANGLE,
				Float.valueOf(oldRotationAngle), Float.valueOf(rotationAngle));
	}

	public W3Vector getRotationOrigin() {
		return rotationOrigin;
	}

	public void setRotationOrigin(W3Vector rotationOrigin) {
		final W3Vector oldRotationOrigin = this.rotationOrigin;
		this.rotationOrigin = rotationOrigin;
		pcs.firePropertyChange(PROP_ROTATION_ORIGIN, oldRotationOrigin,
				rotationOrigin);
	}

	public W3Vector getRotationVersor() {
		return rotationVersor;
	}

	public void setRotationVersor(W3Vector rotationVersor) {
		final W3Vector oldRotationVersor = this.rotationVersor;
		this.rotationVersor = rotationVersor;
		pcs.firePropertyChange(PROP_ROTATION_VERSOR, oldRotationVersor,
				rotationVersor);
	}

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		final String oldObjectId = this.objectId;
		this.objectId = objectId;
		pcs.firePropertyChange(PROP_OBJECT_ID, oldObjectId, objectId);
	}

	@Override
	public void exec(float cTime, IWTrainingRuntime runtime)
			throws ElementStateException {
		// cTime is recorded before the early return, so progress advances even when the object
		// cannot be found.
		this.cTime = cTime;
		if (duration != 0) {
			if (!prepare(runtime)) {
				return;
			}
			// Reset to identity because the interpolator writes into this scratch matrix, which
			// still holds the previous frame.
			transform.setToIdentity();
			interpolator.getMatrix(transform, cTime);
			// Combining with the start pose makes the motion relative to where the object was at
			// first exec, not cumulative from the last frame.
			transform.postMultiply(initialTransform);
			movableObject.move(transform, true);
			// Here the environment's transforms are refreshed only while skipping, whereas
			// exec(runtime) always refreshes them.
			if (runtime.isSkipping()) {
				runtime.getEnvironment().updateTransforms();
			}
		} else {
			exec(runtime);
		}
	}

	/**
	 * Inicializuje proměnné zajišťující správné počáteční nastavení a pro
	 * interpolaci potřebné objekty, které musí být proto přístupné metodám
	 * exec(cTime) a exec(runtime).
	 */
	private boolean prepare(IWTrainingRuntime runtime)
			throws ElementStateException {
		if (movableObject == null) {
			final WEnvironment env = runtime.getEnvironment();
			// A null id or an unknown object returns false, and both exec methods then leave the
			// object untouched.
			if (objectId == null) {
				return false;
			}
			movableObject = env.getObject(objectId);
			if (movableObject == null) {
				return false;
			}
			movableObject.getAbsoluteTransform(initialTransform);
			// The interpolator is set up only for a timed move; with zero duration, exec(cTime)
			// goes to exec(runtime), which does not use it.
			if (duration != 0) {
				interpolator.initTranslation(translation);
				interpolator.initRotation(rotationOrigin, rotationVersor,
						rotationAngle);
				interpolator.initPeriod(duration);
			}
		}
		return true;
	}

	@Override
	public WTngInstructionType getType() {
		return WTngInstructionType.MOVE_OBJECT;
	}

	@Override
	public void rollback(IWTrainingRuntime runtime)
			throws ElementStateException {
		cTime = 0;
		movableObject = null;
	}

	@Override
	public void exec(IWTrainingRuntime runtime)
			throws ElementStateException {
		// cTime is set to the full duration even when prepare fails.
		cTime = duration;
		if (prepare(runtime)) {
			WHMatrix transform = this.transform;
			WMoveObjectElement param = this;
			transform.setToIdentity();
			// A null rotationVersor skips the rotation and a null translation skips the
			// translation, so either part can be left out.
			if (param.rotationVersor != null) {
				// The twist is built from a 6-vector of origin and axis and turned by the full
				// angle, giving the end rotation; the translation is then applied to the same
				// matrix.
				RTwist twist = new RTwist(new W6Vector(param.rotationOrigin, param.rotationVersor));
				twist.getMatrix(transform, param.rotationAngle);
			}
			if (param.translation != null) {
				transform.translate(param.translation);
			}
			this.transform.postMultiply(initialTransform);
			movableObject.move(this.transform, true);
			runtime.getEnvironment().updateTransforms();
		}
	}

	@Override
	public void visit(ElementsVisitor visitor) {
		visitor.moveObject(this);
	}

	@Override
	public AWInstruction clone() {
		WMoveObjectElement clone;
		clone = new WMoveObjectElement();
		clone.setObjectId(objectId);
		clone.setDuration(duration);
		clone.setRotationAngle(rotationAngle);
		// The clone receives the same W3Vector instances, since the setters store references;
		// changing one of these vectors in place affects both elements.
		clone.setRotationOrigin(rotationOrigin);
		clone.setRotationVersor(rotationVersor);
		clone.setTranslation(translation);
		return clone;
	}

	@Override
	public void storeState(Map<String, Object> state) {
		state.put("duration", getDuration());
		state.put(PROP_OBJECT_ID, getObjectId());
		state.put(PROP_ROTATION_ANGLE, getRotationAngle());
		// The vectors go into the state by reference, so changing them in place after storing also
		// changes the saved state.
		state.put(PROP_ROTATION_ORIGIN, getRotationOrigin());
		state.put(PROP_ROTATION_VERSOR, getRotationVersor());
		state.put(PROP_TRANSLATION, getTranslation());
	}

	@Override
	public void restoreState(Map<String, Object> state) {
		setDuration((Float) state.get("duration"));
		setObjectId((String) state.get(PROP_OBJECT_ID));
		setRotationAngle((Float) state.get(PROP_ROTATION_ANGLE));
		setRotationOrigin((W3Vector) state.get(PROP_ROTATION_ORIGIN));
		setRotationVersor((W3Vector) state.get(PROP_ROTATION_VERSOR));
		setTranslation((W3Vector) state.get(PROP_TRANSLATION));
	}

	@Override
	public void dispose() {
		super.dispose();
		movableObject = null;
	}
}
