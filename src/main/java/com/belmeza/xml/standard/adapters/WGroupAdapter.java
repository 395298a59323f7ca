/*
 * Converts a group binding into a group element in a fixed order: a container frame system with no
 * geometry, its frames registered, an id in the context, a joint to the parent, and then its
 * children loaded beneath it.
 */
package com.belmeza.xml.standard.adapters;

import com.belmeza.binding.xml.XGroup;
import com.belmeza.core.AWJoint;
import com.belmeza.core.AWRS;
import com.belmeza.xml.common.AWLElement;
import com.belmeza.xml.common.WLContext;
import com.belmeza.xml.common.WLoadingCode;
import com.belmeza.xml.common.WLoadingMessage;
import com.belmeza.xml.standard.IWLAdapter;
import com.belmeza.xml.standard.WStandardDriver;
import com.belmeza.xml.standard.elements.WGroupElement;
import com.belmeza.xml.standard.utils.WJointFactory;
import com.belmeza.xml.standard.utils.WStandardUtils;

public class WGroupAdapter implements IWLAdapter {

	public WGroupAdapter() {
	}

	@Override
	public AWLElement adapt(Object element, AWLElement parent, WLContext context) {
		AWLElement adapted = null;

		if (element == null) {
			context.storeError(new WLoadingMessage(WLoadingCode.EMPTY_DATA, "GROUP"));
		} else {
			// Any non-null object is cast directly, so an object of another class raises
			// ClassCastException.
			adapted = adapt((XGroup) element, parent, context);
		}

		return adapted;
	}

	public AWLElement adapt(XGroup xmlContainer, AWLElement parent, WLContext context) {
		WGroupElement group = new WGroupElement();

		group.container = new AWRS();
		group.frames = WStandardUtils.adaptFrames(xmlContainer.getFrames(), context);

		group.registerFrames();

		group.container.setId(context.putElement(xmlContainer.getId(), group));

		if (parent != null) {
			AWJoint joint = WJointFactory.getJoint(parent, group, xmlContainer.getJoint(), context);

			// Without a joint, the group's variables are left unset.
			if (joint != null) {
				group.variables = joint.getJointVariables();
			}

			parent.addChild(group);
		}

		// Children are loaded with the group as their parent, after it has been added to its own
		// parent.
		WStandardUtils.loadChildren(xmlContainer.getChildren(), group, context);

		// Kept only when the property holds the Boolean.TRUE constant itself.
		if (context.getProperty(WStandardDriver.STORE_XML_ONLOAD) == Boolean.TRUE) {
			group.xmlContainer = xmlContainer;
		}

		return group;
	}

}
