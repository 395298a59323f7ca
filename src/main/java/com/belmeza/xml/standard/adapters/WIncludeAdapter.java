/*
 * Splices another data source into the tree. It registers an include element, loads the referenced
 * URL into a child context with a fresh loader, and joints the included root to the current
 * parent. The include element is added to the parent even when no URL is set or the child context
 * cannot be made.
 */
package com.belmeza.xml.standard.adapters;

import com.belmeza.binding.xml.XInclude;
import com.belmeza.xml.common.AWLElement;
import com.belmeza.xml.common.WLContext;
import com.belmeza.xml.common.WLoadingCode;
import com.belmeza.xml.common.WLoadingMessage;
import com.belmeza.xml.standard.IWLAdapter;
import com.belmeza.xml.standard.WStandardDriver;
import com.belmeza.xml.standard.WXMLContextLoader;
import com.belmeza.xml.standard.elements.WIncludeElement;
import com.belmeza.xml.standard.utils.WJointFactory;
import com.belmeza.xml.standard.utils.WStandardUtils;

public class WIncludeAdapter implements IWLAdapter {

	public WIncludeAdapter() {
	}

	@Override
	public AWLElement adapt(Object element, AWLElement parent, WLContext context) {
		AWLElement rootElement = null;

		if (element == null) {
			context.storeError(new WLoadingMessage(WLoadingCode.EMPTY_DATA, "INCLUDE"));
		} else {
			rootElement = adapt((XInclude) element, parent, context);
		}

		return rootElement;
	}

	public AWLElement adapt(XInclude xmlInclude, AWLElement parent, WLContext context) {
		WIncludeElement includeElement = new WIncludeElement();
		WLContext iContext;

		// Guarantees a unique key: for example, a second include that reuses the id "arm" gets a
		// generated id instead.
		if (xmlInclude.getId() == null || context.getElement(xmlInclude.getId()) != null) {
			xmlInclude.setId(WLContext.generateId());
		}

		context.putElement(xmlInclude.getId(), includeElement);

		String source;

		if (xmlInclude.isSetUrl()) {
			source = xmlInclude.getUrl();
			iContext = context.getChildContext(source, xmlInclude.getId(), xmlInclude.isVisible());

			if (iContext != null) {
				// Its result is not checked; a failed load leaves the child root null, which skips
				// the joint and children below.
				WXMLContextLoader.load(iContext);
				includeElement.childContext = iContext;

				AWLElement rootElement = iContext.getRootElement();

				if (rootElement != null && parent != null) {
					// The joint links the parent to the included root, while the include's own
					// children go under the include element.
					WJointFactory.getJoint(parent, rootElement, xmlInclude.getJoint(), context);

					WStandardUtils.loadChildren(xmlInclude.getChildren(), includeElement, context);
				}

			}
		}

		if (parent != null) {
			parent.addChild(includeElement);
		}

		if (context.getProperty(WStandardDriver.STORE_XML_ONLOAD) == Boolean.TRUE) {
			includeElement.xmlInclude = xmlInclude;
		}

		return includeElement;
	}

}
