/*
 * Converts a runtime animation set into JAXB binding objects and writes them as XML that is
 * checked against a schema bundled on the classpath. save creates one writer, points its shared
 * instructions list at each new animation's list, and lets every runtime instruction visit the
 * writer, so each visitor callback appends one converted instruction to whatever list is current.
 * Parallel and serial blocks swap that list for their own child list while their children are
 * visited, then restore it, which produces the nested output. Parametric elements such as widget
 * shapes, content, interpolators and callouts become typed resources through class providers found
 * by walking the class hierarchy. Widgets are converted after all animations, and the whole set is
 * then wrapped, validated and marshalled to the stream.
 */
package com.belmeza.te.io;

import com.belmeza.core.elements.WOverlayAppearance;
import com.belmeza.core.joints.utils.AJointData;
import com.belmeza.core.joints.utils.IJointData;
import com.belmeza.geometry.visual.WColor;
import com.belmeza.matrix.W3Vector;
import com.belmeza.tnglib.binding.training.ObjectFactory;
import com.belmeza.tnglib.binding.training.X3Vector;
import com.belmeza.tnglib.binding.training.XAngle;
import com.belmeza.tnglib.binding.training.XAnimateWidget;
import com.belmeza.tnglib.binding.training.XAnimation;
import com.belmeza.tnglib.binding.training.XAnimationSet;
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
import com.belmeza.tnglib.binding.training.XPause;
import com.belmeza.tnglib.binding.training.XPercent;
import com.belmeza.tnglib.binding.training.XRotation;
import com.belmeza.tnglib.binding.training.XSerial;
import com.belmeza.tnglib.binding.training.XWidget;
import com.belmeza.tnglib.binding.training.XWidgetList;
import com.belmeza.tnglib.runtime.elements.AWInstruction;
import com.belmeza.tnglib.runtime.elements.ElementsVisitor;
import com.belmeza.tnglib.runtime.elements.ResourcesProvider;
import com.belmeza.tnglib.runtime.elements.WAnimateWidgetElement;
import com.belmeza.tnglib.runtime.elements.WAnimationSequence;
import com.belmeza.tnglib.runtime.elements.WAnimationSet;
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
import com.belmeza.tnglib.runtime.interpolation.WInterpolator;
import com.belmeza.tnglib.runtime.loader.ClassProvider;
import com.belmeza.tnglib.runtime.sensors.SensorTarget;
import com.belmeza.tnglib.runtime.widgets.WidgetContent;
import com.belmeza.tnglib.runtime.widgets.WidgetContentProvider;
import com.belmeza.tnglib.runtime.widgets.callouts.CalloutsProvider;
import com.belmeza.tnglib.runtime.widgets.callouts.WidgetCallout;
import com.belmeza.tnglib.runtime.widgets.shapes.ShapesProvider;
import com.belmeza.tnglib.runtime.widgets.shapes.WidgetShape;
import com.belmeza.units.WLengthUnit;

import java.awt.Dimension;
import java.io.OutputStream;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Marshaller;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

/**
 * Visitor whose callbacks each build one binding instruction and append it to the current
 * destination list.
 */
public class XmlWriter extends ElementsVisitor {

	/**
	 * Any failure while creating the JAXB context, loading the schema or marshalling reaches the
	 * caller as an exception.
	 */
	public static void save(WAnimationSet animation, OutputStream stream)
			throws Exception {
		XmlWriter writer = new XmlWriter();
		XAnimationSet set = new XAnimationSet();
		for (WAnimationSequence sequence : animation.getAnimations()) {
			XAnimation xAni = new XAnimation();
			// This must be assigned before any visit, because every callback appends to this
			// field; it routes this sequence's converted instructions into its own animation.
			writer.instructions = xAni.getInstruction();
			for (AWInstruction instruction : sequence.getList()) {
				instruction.visit(writer);
			}
			xAni.setName(sequence.getName());
			set.getAnimation().add(xAni);
		}

		// build the list of widgets
		List<WWidgetElement> widgets = animation.getWidgets();
		XWidgetList list = new XWidgetList();
		// Generated JAXB list getters return the live list, so adding to build fills the widget
		// list that is already attached to set.
		List<XWidget> build = list.getWidget();
		set.setWidgets(list);
		int len = widgets.size();
		for (int i = 0; i < len; i++) {
			WWidgetElement element = widgets.get(i);
			XWidget widget = new XWidget();
			widget.setId(element.getId());
			Dimension size = element.getSize();
			widget.setHeight(size.height);
			widget.setWidth(size.width);
			// toResource returns null when no provider matches or conversion fails, so shape or
			// content can stay unset.
			widget.setShape(writer.toResource(element.getShape()));
			widget.setTransparency(element.getTransparency());
			widget.setContent(writer.toResource(element.getContent()));
			build.add(widget);
		}

		JAXBElement<XAnimationSet> xanimation = writer.factory
				.createAnimationSet(set);
		// The context is built from the binding package on every call, so each save pays the full
		// setup cost.
		JAXBContext context = JAXBContext
				.newInstance("com.belmeza.tnglib.binding.training");
		Marshaller m = context.createMarshaller();

		// define the schema.
		SchemaFactory sf = SchemaFactory
				.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);

		// Once a schema is set, marshal validates the tree as it writes and throws on any
		// violation, such as a required attribute left unset.
		Schema s = sf.newSchema(XmlWriter.class
				.getResource("/com/belmeza/tnglib/binding/training.xsd"));
		m.setSchema(s);
		m.marshal(xanimation, stream);
	}

	/**
	 * This is the current destination for converted instructions. It is null until save assigns
	 * it, and parallel and serial swap it temporarily while they visit their children.
	 */
	private List<XInstruction> instructions;
	private ObjectFactory factory = new ObjectFactory();
	/**
	 * Maps a base runtime class to the provider that names its concrete subclasses. buildResource
	 * checks keys from an element's own class upward.
	 */
	private HashMap<Class, ClassProvider> providers= new HashMap<Class, ClassProvider>();

	/**
	 * Only save creates writers, so every instance starts with these five providers.
	 */
	private XmlWriter() {
		// This entry also acts as the fallback for any parametric subclass that is not under one
		// of the more specific keys, because the lookup climbs the hierarchy up to it.
		providers.put(WParametricElement.class, new ResourcesProvider());
		providers.put(WidgetShape.class, new ShapesProvider());
		providers.put(WidgetContent.class, new WidgetContentProvider());
		providers.put(WInterpolator.class, new InterpolatorsProvider());
		providers.put(WidgetCallout.class, new CalloutsProvider());
	}

	@Override
	public void moveJoint(WMoveJointElement element) {
		XMoveJoint out = new XMoveJoint();
		out.setAbsolute(element.isAbsolute());
		// The (long) cast drops any fraction, so a duration of 2.7 is written as 2.
		out.setDuration(BigInteger.valueOf((long) element.getDuration()));
		out.setJointID(element.getJointId());
		out.setValue((float) element.getValue());
		instructions.add(out);
	}

	@Override
	public void parallel(WParallelElement element) {
		// The outer list is kept so the children can be collected in the parallel block's own list
		// and the outer list restored afterwards.
		List<XInstruction> oldList = instructions;
		XParallel parallel = new XParallel();
		parallel.setName(element.getName());
		instructions = parallel.getInstruction();
		List<AWInstruction> list = element.getList();
		int len = list.size();
		for (int i = 0; i < len; i++) {
			AWInstruction instruction = list.get(i);
			instruction.visit(this);
		}
		// After restoring, the block is appended only if there was an outer list. Unlike serial, a
		// parallel block is added even when it has no children.
		instructions = oldList;
		if (oldList != null) {
			instructions.add(parallel);
		}
	}

	@Override
	public void delay(WDelayElement element) {
		XDelay out = new XDelay();
		out.setDuration(BigInteger.valueOf((long) element.getDuration()));
		instructions.add(out);
	}

	@Override
	public void pause(WPauseElement element) {
		XPause pause = new XPause();
		instructions.add(pause);
	}

	@Override
	public void serial(WSerialElement element) {
		List<XInstruction> oldList = instructions;
		XSerial serie = new XSerial();
		instructions = serie.getInstruction();
		List<AWInstruction> list = element.getList();
		int len = list.size();
		for (int i = 0; i < len; i++) {
			AWInstruction instruction = list.get(i);
			instruction.visit(this);
		}
		serie.setName(element.getName());
		instructions = oldList;
		// An empty serial block is left out entirely; for example, one whose only child was a
		// detachWidget with a null id produces no output.
		if (!serie.getInstruction().isEmpty()) {
			instructions.add(serie);
		}
	}

	@Override
	public void execute(WExecuteElement element) {
		XExecute ex = new XExecute();
		ex.setAction(element.getAction());
		ex.setReset(element.isReset());
		instructions.add(ex);
	}

	private <T extends WParametricElement> XParametricResource toResource(
			T element) {
		return buildResource(element, XParametricResource.class);
	}

	/**
	 * Walks from the element's class up through its superclasses until a registered provider is
	 * found. For example, a subclass of WidgetShape misses under its own class and then hits
	 * ShapesProvider. The provider names the concrete class, a resource of the requested type is
	 * instantiated, and each parameter is copied into an XParam. The method returns null when no
	 * provider is found or when any step throws.
	 */
	private <T extends WParametricElement, V extends XParametricResource> V buildResource(
			T element, Class<V> resource) {
		try {
			String resourceName = null;
			Class<? extends WParametricElement> elementType = element.getClass();
			ClassProvider provider= null;
			Class<? extends WParametricElement> provided = elementType;
			// look up the provider registered for the closest superclass
			while (provider == null && provided != null) {
				provider = providers.get(provided);
				// The loop ends when getSuperclass returns null past Object, which leaves provider
				// null.
				provided = (Class<? extends WParametricElement>) provided
						.getSuperclass();
			}
			if (provider == null) {
				return null;
			}
			// The alias is requested for the concrete class, not for the key that matched.
			resourceName= provider.getClassAlias(element.getClass());
			
			// Class.newInstance needs an accessible no-argument constructor; if that fails,
			// control goes to the catch block.
			V out = resource.newInstance();
			out.setType(resourceName);
			final HashMap<String, String> parameters = element
					.getParameters();
			final List<XParam> params = out.getParam();
			// Parameters come out in HashMap iteration order, so the order of params in the XML is
			// not guaranteed to match the order they were inserted.
			for (String name : parameters.keySet()) {
				String value = parameters.get(name);
				XParam param = new XParam();
				param.setName(name);
				param.setValue(value);
				params.add(param);
			}
			return out;
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	@Override
	public void moveCamera(WMoveCameraElement element) {
		XMoveCamera camera = new XMoveCamera();
		camera.setDuration(BigInteger.valueOf((long) element.getDuration()));
		camera.setPosition(toVector3(element.getPosition()));
		camera.setTarget(toVector3(element.getTarget()));
		camera.setUp(toVector3(element.getUp()));
		instructions.add(camera);
	}

	/**
	 * The vector is dereferenced directly, so callers must pass a non-null value.
	 */
	private static X3Vector toVector3(W3Vector vector) {
		X3Vector convert = new X3Vector();
		convert.setX(vector.x);
		convert.setY(vector.y);
		convert.setZ(vector.z);
		return convert;
	}

	@Override
	public void changeAppearance(WChangeAppearanceElement element) {
		XChangeAppearance out = new XChangeAppearance();
		out.setAffectTree(element.isAffectTree());
		WOverlayAppearance overlay = element.getAppearance();
		// A negative overlay means the component is not overridden and is omitted. For example,
		// ambientOverlay -1 writes no ambient color, while 0.5 writes the color with overlay 0.5.
		if (overlay.ambientOverlay >= 0)
			out.setAmbientColor(toColor(overlay.ambientColor,
					overlay.ambientOverlay));
		if (overlay.diffuseOverlay >= 0)
			out.setDiffuseColor(toColor(overlay.diffuseColor,
					overlay.diffuseOverlay));
		if (overlay.emissiveOverlay >= 0)
			out.setEmissiveColor(toColor(overlay.emissiveColor,
					overlay.emissiveOverlay));
		if (overlay.specularOverlay >= 0)
			out.setSpecularColor(toColor(overlay.specularColor,
					overlay.specularOverlay));
		out.setRepeat(BigInteger.valueOf((long) element.getRepeat()));
		out.setDuration(BigInteger.valueOf((long) element.getDuration()));
		if (overlay.shininessOverlay >= 0) {
			// Shininess is scaled by 1/127, so a stored 127 is written as 1.0 and 64 as about
			// 0.504.
			out.setShininess(toPercent(overlay.shininess / 127f,
					overlay.shininessOverlay));
		}
		if (overlay.transparencyOverlay >= 0) {
			out.setTransparency(toPercent(overlay.transparency,
					overlay.transparencyOverlay));
		}
		out.setObjectID(element.getObjectId());
		instructions.add(out);
	}

	private static XColor toColor(WColor color, float overlay) {
		XColor out = new XColor();
		float[] rgb = color.rgb;
		out.setR(rgb[0]);
		out.setG(rgb[1]);
		out.setB(rgb[2]);
		out.setOverlay(overlay);
		return out;
	}

	private static XPercent toPercent(float value, float overlay) {
		XPercent end = new XPercent();
		end.setValue(value);
		// The overlay stays unset when it is negative; callers in this class only pass
		// non-negative overlays.
		if (overlay >= 0) {
			end.setOverlay(overlay);
		}
		return end;
	}

	@Override
	public void moveObject(WMoveObjectElement element) {
		XMoveObject out = new XMoveObject();
		out.setObjectID(element.getObjectId());
		out.setDuration(BigInteger.valueOf((long) element.getDuration()));
		// Translation and rotation are both optional. Rotation is written only when a versor
		// exists, and its origin is then converted as well, so the origin must be non-null in that
		// case.
		if (element.getTranslation() != null) {
			out.setTranslation(toVector3(element.getTranslation()));
		}
		if (element.getRotationVersor() != null) {
			W3Vector origin = element.getRotationOrigin();
			W3Vector versor = element.getRotationVersor();
			float angle = element.getRotationAngle();
			XRotation rotation = new XRotation();
			XAngle angleElement = new XAngle();
			angleElement.setValue(angle);
			rotation.setAngle(angleElement);
			rotation.setAxis(toVector3(versor));
			rotation.setOrigin(toVector3(origin));
			out.setRotation(rotation);
		}
		instructions.add(out);

	}

	@Override
	public void attach(WAttachElement element) {
		XAttach out = new XAttach();
		// Missing ids are written as empty strings, so the attributes are always present.
		out.setParentID(orEmpty(element.getParent()));
		out.setChildID(orEmpty(element.getChild()));
		IJointData jointData = element.getJointData();
		// Joint details are written only for AJointData; any other IJointData implementation
		// produces a plain attach with ids alone.
		if (jointData != null && jointData instanceof AJointData) {
			AJointData data = (AJointData) jointData;
			out.setJointType(data.getType().toString());
			W3Vector origin =  new W3Vector();
			// getOrigin and getVersor are given fresh vectors, and those vectors are what get
			// converted afterwards.
			data.axis.getOrigin(origin);
			W3Vector versor= new W3Vector();
			data.axis.getVersor(versor);
			out.setAxis(toVector3(versor));
			out.setOrigin(toVector3(origin));
			out.setVariableName(data.id);
			WLengthUnit units = data.units;
			// The length unit is optional and written only when one is set.
			if (units != null) {
				out.setLengthUnit(units.toString());
			}
		}
		instructions.add(out);
	}

	@Override
	public void animateWidget(WAnimateWidgetElement element) {
		XAnimateWidget out= new XAnimateWidget();
		out.setWidgetId(element.getWidgetId());
		out.setDuration(BigInteger.valueOf((long) element.getDuration()));
		final List<XInterpolator> interpolator = out.getInterpolator();
		WInterpolator opacityInterpolator = element.getOpacityInterpolator();
		XInterpolator ip;
		if (opacityInterpolator!=null) {
			// The interpolator is built as XInterpolator so its property name can be set. When
			// both interpolators exist, opacity is added before transform.
			ip= buildResource(opacityInterpolator, XInterpolator.class);
			ip.setPropertyName(opacityInterpolator.getPropertyName());
			interpolator.add(ip);
		}
		WInterpolator transformInterpolator= element.getTransformInterpolator();
		if (transformInterpolator!=null) {
			ip=buildResource(transformInterpolator, XInterpolator.class);
			ip.setPropertyName(transformInterpolator.getPropertyName());
			interpolator.add(ip);
		}
		instructions.add(out);
	}
	
	/**
	 * Substitutes an empty string for a null id.
	 */
	private static String orEmpty(String id) {
		if (id!=null)
			return id;
		return "";
	}


	@Override
	public void detach(WDetachElement element) {
		// Detach is written as a generic object instruction that carries only the object id.
		XObjectInstruction out = new XObjectInstruction();
		out.setObjectID(orEmpty(element.getObjectId()));
		instructions.add(out);
	}

	@Override
	public void attachWidget(WAttachWidgetElement element) {
		XAttachWidget out = new XAttachWidget();
		out.setWidgetId(element.getWidgetId());
		out.setSnapPoint(toVector3(element.getSnapPoint()));
		out.setTargetPoint(toVector3(element.getTargetPoint()));
		out.setOffset(toVector3(element.getOffset()));
		WidgetCallout callout = element.getCallout();
		// The NONE sentinel is treated like null, and no callout element is written.
		if (callout!=null && callout!= WidgetCallout.NONE) {
			out.setCallout(toResource(callout));
		}
		out.setFloating(element.isFloating());
		instructions.add(out);
	}

	@Override
	public void detachWidget(WDetachWidgetElement element) {
		XDetachWidget out = new XDetachWidget();
		String widgetId = element.getWidgetId();
		// A null id drops this instruction and logs to stderr. Conversion continues, so the saved
		// animation simply lacks it.
		if (widgetId!=null) {
			out.setWidgetId(widgetId);
			instructions.add(out);
		}
		else {
			System.err.println("ERROR: detach widget id is null!");
		}
	}

	@Override
	public void enableSensor(WEnableSensorElement element) {
		XEnableSensor out= new XEnableSensor();
		String id = element.getId();
		// A null id drops the whole sensor, and its targets are not written either.
		if (id!=null) {
			out.setId(id);
			out.setAction(element.getAction());
			// Targets are optional. Each target's type is written through toString, together with
			// its id and its affectTree flag.
			if (element.getTargets()!=null) {
				for (SensorTarget target: element.getTargets()) {
					XEnableSensor.Target dest = new XEnableSensor.Target();
					dest.setId(target.getId());
					dest.setType(target.getType().toString());
					dest.setAffectTree(target.isAffectTree());
					out.getTarget().add(dest);
				}
			}
			instructions.add(out);
		}
		else {
			System.err.println("ERROR: enable sensor id is null!");
		}		
	}

	@Override
	public void disableSensor(WDisableSensorElement element) {
		XDisableSensor out = new XDisableSensor();
		String id = element.getId();
		// As with enableSensor, a missing id skips the instruction and reports it on stderr.
		if (id!=null) {
			out.setId(id);
			instructions.add(out);
		}
		else {
			System.err.println("ERROR: disable sensor id is null!");
		}		
	}
	
	
	
}
