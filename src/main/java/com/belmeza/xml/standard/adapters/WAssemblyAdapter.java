/*
 * Builds an assembly element from its binding in a fixed order: a container frame system, its
 * frames registered, an id in the context, an optional geometry flagged as an assembly body, a
 * joint to the parent, and then its children. Children are loaded after the assembly is attached,
 * so they see a parent already placed in the tree.
 */
package com.belmeza.xml.standard.adapters;

import com.belmeza.binding.xml.XAssembly;
import com.belmeza.core.AWJoint;
import com.belmeza.core.AWRS;
import com.belmeza.core.elements.WGeometricalBody;
import com.belmeza.xml.common.AWLElement;
import com.belmeza.xml.common.WLContext;
import com.belmeza.xml.common.WLoadingCode;
import com.belmeza.xml.common.WLoadingMessage;
import com.belmeza.xml.standard.IWLAdapter;
import com.belmeza.xml.standard.WStandardDriver;
import com.belmeza.xml.standard.elements.WAssemblyElement;
import com.belmeza.xml.standard.utils.WJointFactory;
import com.belmeza.xml.standard.utils.WStandardUtils;

public class WAssemblyAdapter implements IWLAdapter {

	public WAssemblyAdapter() {
	}

	@Override
	public AWLElement adapt(Object element, AWLElement parent, WLContext context) {
		// Stays null, with no error stored, when the object is neither null nor exactly an
		// XAssembly.
		AWLElement adapted = null;

		if (element == null) {
			context.storeError(new WLoadingMessage(WLoadingCode.EMPTY_DATA, "ASSEMBLY"));
		} else if (element.getClass().equals(XAssembly.class)) {
			adapted = adapt((XAssembly) element, parent, context);
		}

		return adapted;
	}

	public AWLElement adapt(XAssembly xmlAssembly, AWLElement parent, WLContext context) {
		WAssemblyElement assembly = new WAssemblyElement();

		assembly.container = new AWRS();
		assembly.frames = WStandardUtils.adaptFrames(xmlAssembly.getFrames(), context);

		assembly.registerFrames();

		// The value returned by putElement becomes the container's id.
		assembly.container.setId(context.putElement(xmlAssembly.getId(), assembly));

		if (xmlAssembly.getGeometry() != null) {
			WGeometricalBody ab = new WGeometricalBody(null);

			ab.setAssembly(true);

			WStandardUtils.adaptGeometry(ab, xmlAssembly.getGeometry(), context);
			assembly.container.setGeometricalBody(ab);
		}

		if (parent != null) {
			AWJoint joint = WJointFactory.getJoint(parent, assembly, xmlAssembly.getJoint(), context);

			if (joint != null) {
				// The assembly keeps the joint's variables; with no joint they stay unset.
				assembly.variables = joint.getJointVariables();
			}

			parent.addChild(assembly);
		}

		WStandardUtils.loadChildren(xmlAssembly.getChildren(), assembly, context);

		// This is an identity check against Boolean.TRUE, so the property must hold that constant
		// for the binding to be kept.
		if (context.getProperty(WStandardDriver.STORE_XML_ONLOAD) == Boolean.TRUE) {
			assembly.xmlAssembly = xmlAssembly;
		}

		return assembly;
	}

}
