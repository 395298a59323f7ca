/*
 * Converts a body binding into a body element whose frame system carries a geometrical body chosen
 * by the binding's type. The element is registered in the context first, so its id is fixed before
 * frames, joint and children are processed. It is then jointed to the parent and added under it,
 * and its children are loaded beneath it.
 */
package com.belmeza.xml.standard.adapters;

import com.belmeza.binding.xml.XBody;
import com.belmeza.core.AWJoint;
import com.belmeza.core.AWRS;
import com.belmeza.core.elements.WGeometricalBody;
import com.belmeza.core.elements.WToolBody;
import com.belmeza.xml.common.AWLElement;
import com.belmeza.xml.common.WLContext;
import com.belmeza.xml.common.WLoadingCode;
import com.belmeza.xml.common.WLoadingMessage;
import com.belmeza.xml.standard.IWLAdapter;
import com.belmeza.xml.standard.WStandardDriver;
import com.belmeza.xml.standard.elements.WBodyElement;
import com.belmeza.xml.standard.utils.WJointFactory;
import com.belmeza.xml.standard.utils.WStandardUtils;

public class WBodyAdapter implements IWLAdapter {

	private static String modifiableType = "MODIFIABLE";
	private static String toolType = "TOOL";

	public WBodyAdapter() {
	}

	@Override
	public AWLElement adapt(Object element, AWLElement parent, WLContext context) {
		WBodyElement adapted = null;

		if (element == null) {
			context.storeError(new WLoadingMessage(WLoadingCode.EMPTY_DATA, "BODY"));
		} else if (element.getClass().equals(XBody.class)) {
			adapted = adapt((XBody) element, parent, context);
		}

		return adapted;
	}

	public WBodyElement adapt(XBody xmlBody, AWLElement parent, WLContext context) {
		WBodyElement element = new WBodyElement();
		WGeometricalBody body;

		// Registering comes first so the new frame system is built with the returned id.
		element.body = new AWRS(context.putElement(xmlBody.getId(), element));

		body = createBody(xmlBody, context);
		element.body.setGeometricalBody(body);

		// Shown only when both the context and the binding are visible.
		body.setVisible(context.isVisible() && xmlBody.isVisible());

		element.frames = WStandardUtils.adaptFrames(xmlBody.getFrames(), context);
		element.registerFrames();

		if (parent != null) {
			AWJoint joint = WJointFactory.getJoint(parent, element, xmlBody.getJoint(), context);

			if (joint != null) {
				element.variables = joint.getJointVariables();
			}

			parent.addChild(element);
		}

		WStandardUtils.loadChildren(xmlBody.getChildren(), element, context);

		if (context.getProperty(WStandardDriver.STORE_XML_ONLOAD) == Boolean.TRUE) {
			element.xmlBody = xmlBody;
		}

		return element;
	}

	/**
	 * Chooses the body class from the type string, then fills in its geometry. For example, "TOOL"
	 * yields a WToolBody, while "MODIFIABLE", any other string or null yields a plain
	 * WGeometricalBody. Calling equals on the constant keeps a null type from throwing.
	 */
	public static WGeometricalBody createBody(XBody xmlBody, WLContext context) {
		String type = xmlBody.getType();
		WGeometricalBody body;

		if (toolType.equals(type)) {
			body = new WToolBody(null);
		} else if (modifiableType.equals(type)) {
			body = new WGeometricalBody(null);
		} else {
			body = new WGeometricalBody(null);
		}

		WStandardUtils.adaptGeometry(body, xmlBody.getGeometry(), context);

		return body;
	}
}
