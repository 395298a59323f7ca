/*
 * Turns a tree of v1 XML nodes into a tree of configurable geometries. Each node's type string is
 * looked up by reflection as a public static no-argument method of this class. The new geometry
 * then gets the node's id, the node's param values on its matching expressions, and its adapted
 * children. A failing child is logged and left out while its siblings still load, but a failure at
 * the top node is thrown.
 */
package com.belmeza.configurable.xml;

import com.belmeza.configurable.CfgElement;
import com.belmeza.configurable.Expression;
import com.belmeza.configurable.elements.CfgBox;
import com.belmeza.configurable.elements.CfgChooseGeometry;
import com.belmeza.configurable.elements.CfgCylinder;
import com.belmeza.configurable.elements.CfgGeometry;
import com.belmeza.configurable.elements.CfgMirror;
import com.belmeza.configurable.elements.CfgRepeatedGeometry;
import com.belmeza.configurable.elements.CfgTransform;
import com.belmeza.configurable.elements.CfgVRMLMesh;
import com.belmeza.configurable.xml.v1.XChildren;
import com.belmeza.configurable.xml.v1.XNode;
import com.belmeza.configurable.xml.v1.XParam;

import java.lang.reflect.Method;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class V1ElementsAdapter {

	public static CfgGeometry adapt(XNode xnode) throws AdaptingException {
		String type = xnode.getType();
		try {
			// the node type names one of the factory methods below
			Method factoryMethod = V1ElementsAdapter.class.getMethod(type);
			// Invoked with no target object, which works only for static methods.
			CfgGeometry geometry = (CfgGeometry) factoryMethod.invoke(null);
			applyNodeId(geometry, xnode);
			adaptParams(geometry, xnode.getParam());
			adaptChildren(geometry, xnode.getChildren());

			return geometry;
		} catch (Exception ex) {
			throw new AdaptingException("Internal secutiry error while adapting", ex);
		}
	}

	private static void applyNodeId(CfgGeometry geometry, XNode xnode) {
		geometry.setId(xnode.getId());
	}

	/**
	 * Children are adapted recursively through adapt, so the whole subtree under a failing child
	 * is lost while its siblings are kept.
	 */
	private static void adaptChildren(CfgGeometry geometry, XChildren children) {
		if (children != null) {
			for (XNode xnode : children.getNode()) {
				CfgGeometry adapted;
				try {
					adapted = adapt(xnode);
					if (adapted != null) {
						geometry.addChild(adapted);
					}
				} catch (AdaptingException ex) {
					Logger.getLogger(V1ElementsAdapter.class.getName()).log(Level.SEVERE, null, ex);
				}
			}
		}
	}

	/**
	 * Only params whose id matches an expression the element already has are applied; other ids
	 * are ignored without notice.
	 */
	public static void adaptParams(CfgElement element, List<XParam> xparams) {
		for (XParam xparam : xparams) {
			Expression expr = element.getExpression(xparam.getId());
			if (expr != null) {
				expr.setExpression(xparam.getValue());
			}
		}
	}

	/**
	 * These factory names are the accepted node types: transform, box, cylinder, vrmlMesh, repeat,
	 * choose and mirror.
	 */
	public static CfgTransform transform() {
		return new CfgTransform();
	}

	public static CfgBox box() {
		return new CfgBox();
	}

	public static CfgCylinder cylinder() {
		return new CfgCylinder();
	}

	public static CfgVRMLMesh vrmlMesh() {
		return new CfgVRMLMesh();
	}

	public static CfgRepeatedGeometry repeat() {
		return new CfgRepeatedGeometry();
	}

	public static CfgChooseGeometry choose() {
		return new CfgChooseGeometry();
	}

	public static CfgMirror mirror() {
		return new CfgMirror();
	}
}
