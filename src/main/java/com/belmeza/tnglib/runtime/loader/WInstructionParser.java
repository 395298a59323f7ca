/*
 * Turns training binding objects (the X-prefixed types) into runtime instruction elements (the
 * W-prefixed types) for playback. parseInstruction picks a branch by the instruction's class and
 * either builds the element inline or hands off to a builder method. Serial and parallel groups
 * call back into parseInstruction for each child, passing the same unit system down so nested
 * moves are scaled alike. Widgets, shapes, callouts, interpolators and parametric resources are
 * created by name through the classProviders registry, which the constructor fills and
 * parametricResource reads.
 */
package com.belmeza.tnglib.runtime.loader;

import com.belmeza.core.WJointType;
import com.belmeza.core.elements.WOverlayAppearance;
import com.belmeza.core.joints.utils.IJointData;
import com.belmeza.core.joints.utils.RJointData;
import com.belmeza.core.joints.utils.TJointData;
import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WAxis;
import com.belmeza.tnglib.binding.training.X3Vector;
import com.belmeza.tnglib.binding.training.XAnimateWidget;
import com.belmeza.tnglib.binding.training.XAttach;
import com.belmeza.tnglib.binding.training.XAttachWidget;
import com.belmeza.tnglib.binding.training.XChangeAppearance;
import com.belmeza.tnglib.binding.training.XColor;
import com.belmeza.tnglib.binding.training.XDelay;
import com.belmeza.tnglib.binding.training.XDetachWidget;
import com.belmeza.tnglib.binding.training.XDisableSensor;
import com.belmeza.tnglib.binding.training.XEnableSensor;
import com.belmeza.tnglib.binding.training.XExecute;
import com.belmeza.tnglib.binding.training.XInstruction;
import com.belmeza.tnglib.binding.training.XInterpolator;
import com.belmeza.tnglib.binding.training.XMoveCamera;
import com.belmeza.tnglib.binding.training.XMoveJoint;
import com.belmeza.tnglib.binding.training.XMoveObject;
import com.belmeza.tnglib.binding.training.XObjectInstruction;
import com.belmeza.tnglib.binding.training.XParallel;
import com.belmeza.tnglib.binding.training.XParam;
import com.belmeza.tnglib.binding.training.XParametricResource;
import com.belmeza.tnglib.binding.training.XPercent;
import com.belmeza.tnglib.binding.training.XResetAppearance;
import com.belmeza.tnglib.binding.training.XRotation;
import com.belmeza.tnglib.binding.training.XSerial;
import com.belmeza.tnglib.binding.training.XVisibility;
import com.belmeza.tnglib.binding.training.XWidget;
import com.belmeza.tnglib.runtime.elements.AWInstruction;
import com.belmeza.tnglib.runtime.elements.ResourcesProvider;
import com.belmeza.tnglib.runtime.elements.WAnimateWidgetElement;
import com.belmeza.tnglib.runtime.elements.WAttachElement;
import com.belmeza.tnglib.runtime.elements.WAttachWidgetElement;
import com.belmeza.tnglib.runtime.elements.WChangeAppearanceElement;
import com.belmeza.tnglib.runtime.elements.WDelayElement;
import com.belmeza.tnglib.runtime.elements.WDetachElement;
import com.belmeza.tnglib.runtime.elements.WDetachWidgetElement;
import com.belmeza.tnglib.runtime.elements.WDisableSensorElement;
import com.belmeza.tnglib.runtime.elements.WEnableSensorElement;
import com.belmeza.tnglib.runtime.elements.WExecuteElement;
import com.belmeza.tnglib.runtime.elements.WMoveCameraElement;
import com.belmeza.tnglib.runtime.elements.WMoveJointElement;
import com.belmeza.tnglib.runtime.elements.WMoveObjectElement;
import com.belmeza.tnglib.runtime.elements.WParallelElement;
import com.belmeza.tnglib.runtime.elements.WParametricElement;
import com.belmeza.tnglib.runtime.elements.WPauseElement;
import com.belmeza.tnglib.runtime.elements.WSerialElement;
import com.belmeza.tnglib.runtime.elements.WWidgetElement;
import com.belmeza.tnglib.runtime.interpolation.InterpolatorsProvider;
import com.belmeza.tnglib.runtime.interpolation.WFloatInterpolator;
import com.belmeza.tnglib.runtime.interpolation.WInterpolator;
import com.belmeza.tnglib.runtime.interpolation.WWidgetTransformInterpolator;
import com.belmeza.tnglib.runtime.sensors.SensorAction;
import com.belmeza.tnglib.runtime.sensors.SensorTarget;
import com.belmeza.tnglib.runtime.sensors.TargetType;
import com.belmeza.tnglib.runtime.widgets.WidgetContent;
import com.belmeza.tnglib.runtime.widgets.WidgetContentProvider;
import com.belmeza.tnglib.runtime.widgets.callouts.CalloutsProvider;
import com.belmeza.tnglib.runtime.widgets.callouts.WidgetCallout;
import com.belmeza.tnglib.runtime.widgets.shapes.ShapesProvider;
import com.belmeza.tnglib.runtime.widgets.shapes.WidgetShape;
import com.belmeza.units.AWUnitSystem;
import com.belmeza.units.WAngleUnit;
import com.belmeza.units.WLengthUnit;
import com.belmeza.units.WUnitConverter;

import java.awt.Dimension;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WInstructionParser {

	/**
	 * Maps a requested base class to the provider that creates instances of it from a type name;
	 * parametricResource looks the class up exactly, so a class with no entry here cannot be
	 * built.
	 */
	public HashMap<Class, ClassProvider> classProviders = new HashMap<Class, ClassProvider>();

	/**
	 * Registers a provider for each of the five parametric kinds this parser can create;
	 * parametricResource depends on these entries being present.
	 */
	public WInstructionParser() {
		classProviders.put(WInterpolator.class, new InterpolatorsProvider());
		classProviders.put(WidgetShape.class, new ShapesProvider());
		classProviders.put(WidgetContent.class, new WidgetContentProvider());
		classProviders.put(WParametricElement.class, new ResourcesProvider());
		classProviders.put(WidgetCallout.class, new CalloutsProvider());
	}

	/**
	 * Dispatches on the kind that WTIType.parse reports for the object's class; any kind without a
	 * case returns null, which the serial and parallel builders skip.
	 */
	public AWInstruction parseInstruction(AWUnitSystem unitSystem, XInstruction iobj) throws Exception {
		WTIType instruction = WTIType.parse(iobj.getClass(), true);
		switch (instruction) {
		case ATTACH:
			return attach((XAttach) iobj);

		case CHANGE_APPEARANCE:
			return changeAppearance((XChangeAppearance) iobj);

		case DETACH:

			return detach((XObjectInstruction) iobj);

		case CHANGE_VISIBILITY:

			return visible((XVisibility) iobj, false);

		case MOVE_CAMERA:

			return moveCamera((XMoveCamera) iobj, unitSystem);

		case MOVE_OBJECT:

			return moveObject((XMoveObject) iobj, unitSystem);

		case PAUSE:

			return new WPauseElement();

		case DELAY:

			return delay((XDelay) iobj);

		case RESET_APPEARANCE:

			return resetAppearance((XResetAppearance) iobj);

		case PARALLEL:

			return parseParallel((XParallel) iobj, unitSystem);

		case SERIAL:

			return parseSerial((XSerial) iobj, unitSystem);

		case MOVE_JOINT:

			// The joint duration is kept as a float, while camera, delay and appearance durations
			// are truncated to int by intValue.
			XMoveJoint mj = (XMoveJoint) iobj;
			WMoveJointElement wmj = new WMoveJointElement();
			wmj.setJointId(mj.getJointID());
			wmj.setValue(mj.getValue());
			wmj.setDuration(mj.getDuration().floatValue());
			wmj.setAbsolute(mj.isAbsolute());
			return wmj;

		case ANIMATE_WIDGET:

			return animateWidget((XAnimateWidget) iobj);

		case ATTACH_WIDGET:

			// toVector reads the snap point, target point and offset directly, so each must be
			// non-null or a NullPointerException is thrown.
			XAttachWidget xaw = (XAttachWidget) iobj;
			WAttachWidgetElement waw = new WAttachWidgetElement();
			waw.setWidgetId(xaw.getWidgetId());
			waw.setSnapPoint(toVector(xaw.getSnapPoint()));
			waw.setTargetPoint(toVector(xaw.getTargetPoint()));
			waw.setOffset(toVector(xaw.getOffset()));
			// The callout is optional; when set, it is built through the WidgetCallout provider
			// and may still come back null if that fails.
			if (xaw.isSetCallout())
				waw.setCallout(parametricResource(xaw.getCallout(), WidgetCallout.class));
			waw.setFloating(xaw.isFloating());
			return waw;

		case DETACH_WIDGET:

			XDetachWidget xdw = (XDetachWidget) iobj;
			WDetachWidgetElement wdw = new WDetachWidgetElement();
			wdw.setWidgetId(xdw.getWidgetId());
			return wdw;

		case ENABLE_SENSOR:

			// Two forms are accepted: a sensor with its own id and a target list, or a single
			// target named by object id.
			XEnableSensor xes = (XEnableSensor) iobj;
			WEnableSensorElement wes = new WEnableSensorElement();

			List<SensorTarget> targets = new ArrayList<SensorTarget>();
			SensorTarget st;
			String snId = xes.getId();

			if (snId != null) {
				// sensor with its own id and a list of targets
				String id, action;
				TargetType ttype;
				for (XEnableSensor.Target t : xes.getTarget()) {
					id = t.getId();
					ttype = parseTargetType(t.getType());
					// A target is kept only if it has a non-empty id and a type that
					// parseTargetType resolves; the rest are dropped and the loop continues.
					if (id != null && !id.isEmpty() && ttype != null) {
						st = new SensorTarget(id, ttype);
						st.setAffectTree(t.isAffectTree());
						targets.add(st);
					}
				}
				wes.setId(snId);
				action = xes.getAction();
				// An action that SensorAction does not accept as valid is wrapped with
				// playAnimation and handed on instead of being rejected.
				if (!SensorAction.isValid(action))
					action = SensorAction.playAnimation(action);
				wes.setAction(action);
			} else {
				// single target object identified by its object id
				String tId = xes.getObjectId();
				// In this form the element id is the object id even when no target is added, and
				// the action is always built with playAnimation from the target animation.
				TargetType ttype = parseTargetType(xes.getTargetType());
				if (tId != null && !tId.isEmpty() && ttype != null)
					targets.add(new SensorTarget(tId, ttype));
				wes.setId(tId);
				wes.setAction(SensorAction.playAnimation(xes.getTargetAnimation()));
			}
			wes.setTargets(targets);
			return wes;

		case DISABLE_SENSOR:

			XDisableSensor xds = (XDisableSensor) iobj;
			WDisableSensorElement wds = new WDisableSensorElement();

			String sensorId;

			// Prefers the object id, then the explicit id; when neither is present the element
			// gets a placeholder id and is flagged invalid.
			if ((sensorId = xds.getObjectId()) != null)
				wds.setId(sensorId);
			else if (xds.isSetId())
				wds.setId(xds.getId());
			else {
				// no id given: mark the element as invalid
				wds.setId("SENSOR");
				wds.setValid(false);
			}

			return wds;

		case EXECUTE:

			XExecute xe = (XExecute) iobj;
			WExecuteElement we = new WExecuteElement();
			we.setAction(xe.getAction());
			we.setReset(xe.isReset());
			return we;

		default:
			return null;
		}
	}

	/**
	 * Keeps the order of the children and drops any for which parseInstruction returns null;
	 * nested groups recurse through parseInstruction.
	 */
	public WSerialElement parseSerial(XSerial serial, AWUnitSystem unitSystem) throws MalformedURLException, Exception {
		WSerialElement we = new WSerialElement();
		if (serial.isSetName())
			we.setName(serial.getName());
		List<XInstruction> instructions = serial.getInstruction();
		for (int i = 0, isize = instructions.size(); i < isize; i++) {
			AWInstruction instr = parseInstruction(unitSystem, instructions.get(i));
			if (instr != null)
				we.add(instr);
		}
		return we;
	}

	/**
	 * Built the same way as a serial group, skipping null children; only the element type differs.
	 */
	public WParallelElement parseParallel(XParallel parallel, AWUnitSystem unitSystem) throws MalformedURLException, Exception {
		WParallelElement we = new WParallelElement();
		if (parallel.isSetName())
			we.setName(parallel.getName());
		List<XInstruction> instructions = parallel.getInstruction();
		for (int i = 0, isize = instructions.size(); i < isize; i++) {
			AWInstruction instr = parseInstruction(unitSystem, instructions.get(i));
			if (instr != null)
				we.add(instr);
		}
		return we;
	}

	/**
	 * Returns the factor that turns values in the named unit into the system's length unit, and
	 * 1.0 (no scaling) when the name is null, blank or resolves to null.
	 */
	private static double lengthConversionFactor(AWUnitSystem unitSystem, String lengthUnitName) {
		if (lengthUnitName == null || lengthUnitName.trim().isEmpty())
			return 1.0;
		WLengthUnit unit = WLengthUnit.valueOf(lengthUnitName);
		if (unit == null)
			return 1.0;
		return WUnitConverter.getConversionFactor(unit, unitSystem.lengthUnit);
	}

	/**
	 * Only position and target are scaled by the length factor; the up vector is used as given.
	 * For example, factor 10 turns position (1, 2, 0) into (10, 20, 0).
	 */
	public WMoveCameraElement moveCamera(XMoveCamera mc, AWUnitSystem unitSystem) {
		int duration = mc.getDuration().intValue();
		W3Vector position = toVector(mc.getPosition());
		W3Vector target = toVector(mc.getTarget());
		W3Vector up = toVector(mc.getUp());

		// Scaling happens only when the length unit is set on the instruction; otherwise
		// coordinates are taken as already in system units.
		if (mc.isSetLengthUnit()) {
			String lenUnit = mc.getLengthUnit();
			double factor = lengthConversionFactor(unitSystem, lenUnit);
			position.multiply(factor);
			target.multiply(factor);
		}

		WMoveCameraElement we = new WMoveCameraElement();
		we.setPosition(position);
		we.setTarget(target);
		we.setUp(up);
		we.setDuration(duration);

		return we;
	}

	/**
	 * Copies the three components into a new W3Vector; v must not be null.
	 */
	private static W3Vector toVector(X3Vector v) {
		return new W3Vector(v.getX(), v.getY(), v.getZ());
	}

	/**
	 * Unlike moveCamera, the length factor is always computed here; an unset unit gives factor
	 * 1.0.
	 */
	public WMoveObjectElement moveObject(XMoveObject mo, AWUnitSystem unitSystem) {
		WMoveObjectElement we = new WMoveObjectElement();
		we.setObjectId(mo.getObjectID());
		we.setDuration(mo.getDuration().floatValue());

		String angleFactorValue = mo.getAngleUnit();
		double angleFactor = 1.0;
		// A null or blank angle unit, or one that resolves to null, leaves the angle factor at
		// 1.0.
		if (angleFactorValue != null && !angleFactorValue.trim().isEmpty()) {
			WAngleUnit angleUnit = WAngleUnit.valueOf(angleFactorValue);
			if (angleUnit != null)
				angleFactor = WUnitConverter.getConversionFactor(angleUnit, unitSystem.angleUnit);
		}
		double lengthFactor = lengthConversionFactor(unitSystem, mo.getLengthUnit());

		// The rotation angle is scaled by the angle factor and the origin by the length factor,
		// while the axis is copied unscaled. For example, length factor 2 with origin (1, 0, 3)
		// gives (2, 0, 6).
		if (mo.isSetRotation()) {
			XRotation rotation = mo.getRotation();
			we.setRotationAngle((float) (rotation.getAngle().getValue() * angleFactor));

			W3Vector rotationOrigin = toVector(rotation.getOrigin());
			rotationOrigin.multiply(lengthFactor);
			we.setRotationOrigin(rotationOrigin);

			we.setRotationVersor(toVector(rotation.getAxis()));
		}

		// The translation is scaled with the same length factor as the rotation origin.
		if (mo.isSetTranslation()) {
			W3Vector tVector = toVector(mo.getTranslation());
			tVector.multiply(lengthFactor);
			we.setTranslation(tVector);
		}

		return we;
	}

	/**
	 * Fills only the appearance parts the instruction sets; repeat defaults to 0, and each colour
	 * or percentage overlay defaults to 1.0 when its own overlay is not given.
	 */
	public WChangeAppearanceElement changeAppearance(XChangeAppearance ca) {
		int duration = ca.getDuration().intValue();
		int repeat = 0;
		if (ca.isSetRepeat())
			repeat = ca.getRepeat().intValue();
		String objectId = ca.getObjectID();

		WOverlayAppearance appearance = new WOverlayAppearance();

		if (ca.isSetAmbientColor()) {
			XColor c = ca.getAmbientColor();
			WAppearanceAdapter.adaptColor(appearance.ambientColor, c);
			appearance.ambientOverlay = c.isSetOverlay() ? c.getOverlay() : 1.0f;
		}

		if (ca.isSetDiffuseColor()) {
			XColor c = ca.getDiffuseColor();
			WAppearanceAdapter.adaptColor(appearance.diffuseColor, c);
			appearance.diffuseOverlay = c.isSetOverlay() ? c.getOverlay() : 1.0f;
		}

		if (ca.isSetEmissiveColor()) {
			XColor c = ca.getEmissiveColor();
			WAppearanceAdapter.adaptColor(appearance.emissiveColor, c);
			appearance.emissiveOverlay = c.isSetOverlay() ? c.getOverlay() : 1.0f;
		}

		if (ca.isSetSpecularColor()) {
			XColor c = ca.getSpecularColor();
			WAppearanceAdapter.adaptColor(appearance.specularColor, c);
			appearance.specularOverlay = c.isSetOverlay() ? c.getOverlay() : 1.0f;
		}

		if (ca.isSetTransparency()) {
			XPercent t = ca.getTransparency();
			appearance.transparency = t.getValue();
			appearance.transparencyOverlay = t.isSetOverlay() ? t.getOverlay() : 1.0f;
		}

		if (ca.isSetShininess()) {
			XPercent s = ca.getShininess();
			// scale the percentage to the range 1..127
			int shini = (int) (127.0f * s.getValue() + 1.0f);
			// Clamps the scaled value into 1..127. For example, 0.5 gives int(64.5) = 64, 1.0
			// gives 128 and is cut to 127, and 0 or any negative value ends up as 1.
			shini = shini > 127 ? 127 : shini <= 0 ? 1 : shini;
			appearance.shininess = shini;
			appearance.shininessOverlay = s.isSetOverlay() ? s.getOverlay() : 1.0f;
		}

		WChangeAppearanceElement we = new WChangeAppearanceElement();
		we.setAffectTree(ca.isAffectTree());
		we.setAppearance(appearance);
		we.setRepeat(repeat);
		we.setObjectId(objectId);
		we.setDuration(duration);
		return we;
	}

	/**
	 * The shape is optional, but the content is always passed to parametricResource; a missing
	 * content or one that fails to build leaves the content null.
	 */
	public WWidgetElement widget(XWidget w) {
		WWidgetElement widget = new WWidgetElement();
		widget.setId(w.getId());

		widget.setSize(new Dimension(w.getWidth(), w.getHeight()));

		if (w.isSetTransparency())
			widget.setTransparency(w.getTransparency());

		if (w.isSetShape())
			widget.setShape(parametricResource(w.getShape(), WidgetShape.class));

		widget.setContent(parametricResource(w.getContent(), WidgetContent.class));

		return widget;
	}

	public WAnimateWidgetElement animateWidget(XAnimateWidget ax) {

		WAnimateWidgetElement we = new WAnimateWidgetElement();
		we.setWidgetId(ax.getWidgetId());

		List<XInterpolator> interpolators = ax.getInterpolator();
		WInterpolator interpolator;

		// Each interpolator is built by type name; a null result is skipped by both instanceof
		// tests below.
		for (XInterpolator i : interpolators) {

			interpolator = parametricResource(i, WInterpolator.class);
			if (interpolator != null)
				interpolator.setProperty(i.getPropertyName());

			// A float interpolator is used only when its property is transparency, and becomes the
			// opacity interpolator; other float properties are ignored. When several match, the
			// later one replaces the earlier.
			if (interpolator instanceof WFloatInterpolator) {
				if (interpolator.getPropertyName().equals("transparency"))
					we.setOpacityInterpolator((WFloatInterpolator) interpolator);
			} else if (interpolator instanceof WWidgetTransformInterpolator)
				we.setTransformInterpolator((WWidgetTransformInterpolator) interpolator);
		}

		// Set after the loop; the duration is taken as a float.
		we.setDuration(ax.getDuration().floatValue());
		return we;
	}

	public WDelayElement delay(XDelay xDelay) {
		int duration = xDelay.getDuration().intValue();
		WDelayElement we = new WDelayElement();
		we.setDuration(duration);
		return we;
	}

	public WAttachElement attach(XAttach attach) {

		// The joint type name is uppercased before lookup, so a lowercase name works; an unset
		// type means BASE.
		WJointType jType = attach.isSetJointType() ? WJointType.valueOf(attach.getJointType().toUpperCase()) : WJointType.BASE;
		IJointData jointData = null;
		// Only rotational and translational joints get joint data; BASE and any other type leave
		// jointData null.
		switch (jType) {
		case ROTATIONAL:
			RJointData rData = new RJointData();
			rData.axis = toAxis(attach.getOrigin(), attach.getAxis());
			rData.id = attach.getVariableName();
			rData.units = attach.isSetLengthUnit() ? WLengthUnit.valueOf(attach.getLengthUnit()) : null;
			jointData = rData;
			break;
		case TRANSLATIONAL:
			TJointData tData = new TJointData();
			tData.axis = toAxis(attach.getOrigin(), attach.getAxis());
			tData.id = attach.getVariableName();
			tData.units = attach.isSetLengthUnit() ? WLengthUnit.valueOf(attach.getLengthUnit()) : null;
			jointData = tData;
			break;
		}

		WAttachElement we = new WAttachElement();

		we.setParent(attach.getParentID());
		we.setChild(attach.getChildID());
		we.setJointData(jointData);

		return we;
	}

	/**
	 * A null origin leaves the default-constructed vector, and a null axis falls back to (0, 0,
	 * 1).
	 */
	private static WAxis toAxis(X3Vector origin, X3Vector axis) {
		W3Vector o = new W3Vector();

		if (origin != null)
			o.setValues(origin.getX(), origin.getY(), origin.getZ());

		W3Vector ax = new W3Vector(0, 0, 1.0);
		if (axis != null)
			ax.setValues(axis.getX(), axis.getY(), axis.getZ());

		return new WAxis(o, ax);
	}

	/**
	 * Detach an object from the group hierarchy
	 * 
	 * @return a new detach element root
	 */
	public WDetachElement detach(XObjectInstruction obj) {
		WDetachElement detach = new WDetachElement();
		detach.setObjectId(obj.getObjectID());
		return detach;
	}

	/**
	 * Builds an appearance change with no duration or repeat set, whose six overlay weights are
	 * all set to -1.
	 */
	public WChangeAppearanceElement resetAppearance(XResetAppearance resetA) {
		WChangeAppearanceElement we = new WChangeAppearanceElement();
		we.setObjectId(resetA.getObjectID());
		we.setAffectTree(resetA.isAffectTree());

		WOverlayAppearance appearance = new WOverlayAppearance();
		appearance.ambientOverlay = -1;
		appearance.diffuseOverlay = -1;
		appearance.emissiveOverlay = -1;
		appearance.shininessOverlay = -1;
		appearance.specularOverlay = -1;
		appearance.transparencyOverlay = -1;
		we.setAppearance(appearance);
		return we;
	}

	/**
	 * Sets transparency 0.0 when v is true and 1.0 when false, at full overlay; parseInstruction
	 * passes false, so visibility instructions always give transparency 1.0.
	 */
	public WChangeAppearanceElement visible(XVisibility vo, boolean v) {
		WChangeAppearanceElement we = new WChangeAppearanceElement();
		we.setObjectId(vo.getObjectID());
		we.setAffectTree(vo.isAffectTree());

		WOverlayAppearance appearance = new WOverlayAppearance();
		appearance.transparency = v ? 0.0f : 1.0f;
		appearance.transparencyOverlay = 1.0f;
		we.setAppearance(appearance);
		return we;
	}

	/**
	 * Returns null for a missing resource or empty type, and also when anything inside the try
	 * fails. That includes a class with no registered provider, since calling newInstance on the
	 * null lookup throws NullPointerException, which is caught.
	 */
	@SuppressWarnings("unchecked")
	public <T extends WParametricElement> T parametricResource(XParametricResource res, Class<T> clss) {

		if (res == null)
			return null;

		String type = res.getType();
		if (type == null || type.isEmpty())
			return null;

		WParametricElement r;
		List<XParam> params;
		HashMap<String, String> paramsMap;

		try {
			ClassProvider cp = classProviders.get(clss);
			r = (WParametricElement) cp.newInstance(type);

			params = res.getParam();
			paramsMap = new HashMap<String, String>();

			XParam p;
			// Copies parameters into a name-to-value map; when two parameters share a name, the
			// later value wins.
			for (int i = 0, isize = params.size(); i < isize; i++) {
				p = params.get(i);
				paramsMap.put(p.getName(), p.getValue());
			}

			r.setParameters(paramsMap);
			return (T) r;

		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Null or empty yields null so callers can skip the target; any other text is passed to
	 * TargetType.valueOf.
	 */
	private static TargetType parseTargetType(String type) {
		if (type == null || type.isEmpty())
			return null;
		return TargetType.valueOf(type);
	}
}
