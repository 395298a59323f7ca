package com.belmeza.tnglib.runtime.elements;

import com.belmeza.core.AWRS;
import com.belmeza.core.WEnvironment;
import com.belmeza.core.elements.WGeometricalBody;
import com.belmeza.core.elements.WOverlayAppearance;
import com.belmeza.tnglib.runtime.IWTrainingRuntime;
import com.belmeza.tnglib.runtime.interpolation.WSmoothAppearanceInterpolator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Instruction that fades the overlay appearance of an object, or of its whole subtree, toward a
 * target appearance over the element's duration. With a zero duration the appearance is applied at
 * once.
 */
public class WChangeAppearanceElement extends AWInstruction {
	public static final String PROP_OBJECT_ID = "objectId"; //$NON-NLS-1$
	public static final String PROP_AFFECT_TREE = "affectTree"; //$NON-NLS-1$
	public static final String PROP_APPEARANCE = "appearance"; //$NON-NLS-1$
	public static final String PROP_REPEAT = "repeat"; //$NON-NLS-1$

	private String objectId = ""; //$NON-NLS-1$
	private WOverlayAppearance appearance = new WOverlayAppearance();
	private float repeat;
	private boolean affectTree;

	private List<WGeometricalBody> bodies = new ArrayList<WGeometricalBody>();
	private List<WSmoothAppearanceInterpolator> interpolators = new ArrayList<WSmoothAppearanceInterpolator>();

	/**
	 * {@inheritDoc}
	 */
	@Override public WTngInstructionType getType() {
		return WTngInstructionType.CHANGE_APPEARANCE;
	}

	/*
	 * Collect and prepare animation targets along with their appearances
	 */
	private boolean prepareTargets(IWTrainingRuntime runtime)
			throws ElementStateException {
		WEnvironment env = runtime.getEnvironment();
		AWRS target;

		if ((target = env.getObject(objectId)) == null) {
			return false;
		}

		// Targets and interpolators are built only once, on the first exec after a rollback. Later
		// calls reuse them, so a change to objectId or appearance only takes effect after a
		// rollback.
		if (bodies.size() == 0) {
			populate(target, bodies, affectTree);
			// no targets found
			if (bodies.isEmpty()) {
				return false;
			}

			/*
			 * Create interpolators for every target body. If we repeat the
			 * cycle then each step is 2x smaller.
			 */
			float dur = repeat > 0 ? duration / (2 * repeat) : duration;

			// With a zero duration no interpolators are built. applyInterpolation then does
			// nothing, and exec applies the appearance directly.
			boolean interpolate = duration != 0;
			WGeometricalBody body;
			WOverlayAppearance ap;
			WSmoothAppearanceInterpolator interp;

			/*
			 * Using smooth interpolation only if duration is not 0.
			 */
			for (int i = 0, e = bodies.size(); i < e; ++i) {
				body = bodies.get(i);
				ap = body.getOverlayAppearance();
				if (interpolate) {
					interp = new WSmoothAppearanceInterpolator();
					// A body with no overlay yet starts from an empty WOverlayAppearance, so the
					// fade begins from an empty overlay.
					interp.init(ap != null ? ap : new WOverlayAppearance(),
							appearance, dur);
					interpolators.add(interp);
				}
			}
		}
		return true;
	}

	/**
	 * @return the objectId
	 */
	public String getObjectId() {
		return objectId;
	}

	/**
	 * @param str the objectId to set
	 */
	public void setObjectId(String str) {
		String old = objectId;
		objectId = str;
		pcs.firePropertyChange(PROP_OBJECT_ID, old, objectId);
	}

	/**
	 * @return the appearance
	 */
	public WOverlayAppearance getAppearance() {
		return appearance;
	}

	/**
	 * @param appearance the appearance to set
	 */
	public void setAppearance(WOverlayAppearance appearance) {
		WOverlayAppearance old = this.appearance;
		this.appearance = appearance;
		pcs.firePropertyChange(PROP_APPEARANCE, old, appearance);
	}

	/**
	 * @return the repeat
	 */
	public float getRepeat() {
		return repeat;
	}

	/**
	 * @param repeat the repeat to set
	 */
	public void setRepeat(float repeat) {
		float old = this.repeat;
		this.repeat = repeat;
		pcs.firePropertyChange(PROP_REPEAT, old, repeat);
	}

	/**
	 * @return the affectTree
	 */
	public boolean isAffectTree() {
		return affectTree;
	}

	/**
	 * @param affectTree the affectTree to set
	 */
	public void setAffectTree(boolean affectTree) {
		boolean old = this.affectTree;
		this.affectTree = affectTree;
		pcs.firePropertyChange(PROP_AFFECT_TREE, old, this.affectTree);
	}

	@Override public void visit(ElementsVisitor visitor) {
		visitor.changeAppearance(this);
	}

	@Override public AWInstruction clone() {
		WChangeAppearanceElement el = new WChangeAppearanceElement();
		el.setDuration(getDuration());
		el.setAppearance(new WOverlayAppearance(appearance));
		el.setAffectTree(affectTree);
		el.setRepeat(repeat);
		el.setObjectId(objectId);

		return el;
	}

	@Override public void rollback(IWTrainingRuntime runtime)
			throws ElementStateException {
		bodies.clear();
		interpolators.clear();
		cTime = 0;
	}

	@Override public void exec(IWTrainingRuntime runtime)
			throws ElementStateException {
		/*
		 * If we failed to find the target object then it is over. Only mark
		 * the element as finished.
		 */
		if (!prepareTargets(runtime)) {
			// A missing object or an empty body list still finishes the element, so playback is
			// never held up by a missing target.
			cTime = duration;
			return;
		}

		if (duration != 0) {
			// The interpolators are sampled at the end time, which leaves every body in its final
			// state.
			applyInterpolation(duration);
		} else if ((appearance == null)
				|| ((appearance.ambientOverlay == 0.0f)
						&& (appearance.diffuseOverlay == 0.0f)
						&& (appearance.emissiveOverlay == 0.0f)
						&& (appearance.shininessOverlay == 0.0f) && (appearance.transparencyOverlay == 0.0f))) {
			// no overlay set: use the shapes' own appearances
			for (int i = 0, e = bodies.size(); i < e; ++i) {
				WGeometricalBody b = bodies.get(i);
				b.useShapesAppearances();
			}
		} else {
			for (int i = 0, e = bodies.size(); i < e; ++i) {
				WGeometricalBody b = bodies.get(i);
				b.setOverlayAppearance(appearance);
			}
		}
		cTime = duration;
	}

	/*
	 * Render current transition state.
	 */
	private void applyInterpolation(float time) {
		// interpolators[i] belongs to bodies[i]. This index pairing depends on both lists being
		// filled together in prepareTargets.
		for (int i = 0, e = interpolators.size(); i < e; ++i) {
			WGeometricalBody body = bodies.get(i);
			WSmoothAppearanceInterpolator interp = interpolators.get(i);
			body.setOverlayAppearance(interp.getAppearance(time));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override public void exec(float cTime, IWTrainingRuntime runtime)
			throws ElementStateException {
		if (duration != 0) {
			if (prepareTargets(runtime)) {
				/*
				 * Use appearance transition if it is available.
				 */
				applyInterpolation(cTime);
			}
			this.cTime = cTime;
		} else {
			// With a zero duration there is nothing to sample, so any timed call applies the final
			// appearance at once.
			exec(runtime);
		}
	}

	/**
	 * Collects the geometrical bodies of the given object, or of its whole
	 * tree when recursive, into the given list.
	 * 
	 * @param source
	 * @param bodies
	 * @param recursive
	 */
	public static void populate(AWRS source, List<WGeometricalBody> bodies,
			boolean recursive) {
		WGeometricalBody body;
		if (recursive) {
			// The raw cast is needed because getTree() is used here as a list of AWRS. Members
			// that have no geometrical body are skipped.
			for (AWRS c : (List<AWRS>) (List) source.getTree()) {
				body = WGeometricalBody.getBody(c);
				if (body != null) {
					bodies.add(body);
				}
			}
		} else {
			body = WGeometricalBody.getBody(source);
			if (body != null) {
				bodies.add(body);
			}
		}
	}

	@Override public void storeState(Map<String, Object> state) {
		state.put(PROP_AFFECT_TREE, isAffectTree());
		state.put(PROP_APPEARANCE, getAppearance());
		state.put("duration", getDuration()); //$NON-NLS-1$
		state.put(PROP_OBJECT_ID, getObjectId());
		state.put(PROP_REPEAT, getRepeat());
	}

	@Override public void restoreState(Map<String, Object> state) {
		setAffectTree((Boolean) state.get(PROP_AFFECT_TREE));
		setAppearance((WOverlayAppearance) state.get(PROP_APPEARANCE));
		// A missing duration or repeat entry makes unboxing throw NullPointerException.
		setDuration((Float) state.get("duration")); //$NON-NLS-1$
		setObjectId((String) state.get(PROP_OBJECT_ID));
		setRepeat((Float) state.get(PROP_REPEAT));
	}

	@Override public void dispose() {
		super.dispose();
		bodies.clear();
		interpolators.clear();
	}
}
