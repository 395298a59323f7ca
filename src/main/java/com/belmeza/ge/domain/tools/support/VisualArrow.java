/*
 * Builds an arrow body, a cylinder stem with a cone tip modelled along +Z. It joints the arrow
 * with a matrix that turns +Z onto the versor and moves it to the location. Sizes come from a
 * bounding volume, the shape is rebuilt on demand, and overlay transparency highlights the arrow.
 */
package com.belmeza.ge.domain.tools.support;

import com.belmeza.geometry.visual.IWGeometryData;
import com.belmeza.geometry.visual.WAppearance;
import com.belmeza.matrix.WAxisAngle;
import com.belmeza.geometry.bounding.WOBB;
import com.belmeza.geometry.visual.WShapeData;
import com.belmeza.geometry.parametric.WCone;
import com.belmeza.geometry.parametric.WCylinder;
import com.belmeza.geometry.WFaceArray;
import com.belmeza.matrix.WMathutil;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.core.AWRS;
import com.belmeza.core.elements.WGeometricalBody;
import com.belmeza.geometry.visual.WShape;
import com.belmeza.matrix.W3Vector;


import java.util.Arrays;

public class VisualArrow extends VisualObject {
	/**
	 * The constructor stores these vectors by reference, and the setters copy values into them.
	 */
	private final W3Vector location, versor;
	private WAppearance appearance;
	private final WGeometricalBody body;
	private final AWRS node = new AWRS();
	/**
	 * Both stay 1 until setBoundingVolume replaces them.
	 */
	private double radius = 1, length = 1;
	private WHMatrix jointMatrix;
	private IWGeometryData shape;

	public VisualArrow(W3Vector location, W3Vector versor,
			WAppearance appearance) {
		this.location = location;
		this.versor = versor;
		this.appearance = appearance;
		shape = buildShape();
		body = new WGeometricalBody(shape);
		node.setGeometricalBody(body);
		updateJoint();
	}

	public VisualArrow(WAppearance appearance) {
		this(new W3Vector(), new W3Vector(), appearance);
	}

	@Override
	public AWRS getRS() {
		return node;
	}

	public WGeometricalBody getBody() {
		return body;
	}

	public void setVisible(boolean visible) {
		boolean mustChange = (body.isVisible() != visible);
		if (mustChange) {
			body.setVisible(visible);
		}
	}

	public boolean isVisible() {
		return (body.isVisible());
	}

	public void updateGeometry() {
		shape = buildShape();
		body.setGeometryData(shape);
		body.notifyGeometryChanged();
	}

	/**
	 * The one-argument createJoint re-joints this node to its current parent with the new matrix.
	 */
	public void updateJoint() {
		jointMatrix = buildMatrix();
		EnvironmentUtils.createJoint(node, jointMatrix);
	}

	/**
	 * With length 1, the stem is 0.6 long. The cone, twice the stem radius, spans 0.6 to 1 along Z
	 * after the m23 shift.
	 */
	private WShapeData buildShape() {
		WShape[] shapes = new WShape[2];
		final double ARROW_STEM_SIZE_FACTOR = 0.6;
		double stemLength = length * ARROW_STEM_SIZE_FACTOR;
		WCylinder tessCyl = new WCylinder(
				radius, stemLength);
		WFaceArray faceCyl = tessCyl.createFaceArray();
		shapes[0] = new WShape(faceCyl, appearance);
		WCone tessCone = new WCone(radius * 2,
				length - stemLength);
		WFaceArray faceCone = tessCone.createFaceArray();
		WHMatrix matrix = new WHMatrix();
		matrix.m23 = stemLength;
		faceCone.transform(matrix);
		shapes[1] = new WShape(faceCone, appearance);
		return new WShapeData(Arrays.asList(shapes));
	}

	public void setVersor(W3Vector value) {
		versor.setValues(value);
		jointMatrix = null;
	}

	public void setLocation(W3Vector value) {
		location.setValues(value);
		jointMatrix = null;
	}

	public WAppearance getAppearance() {
		return appearance;
	}

	/**
	 * Overwrites in place the appearance object shared by both shapes.
	 */
	public void setAppearance(WAppearance value) {
		appearance.set(value);
		body.useShapesAppearances();
	}

	public W3Vector getLocation() {
		return location;
	}

	public W3Vector getVersor() {
		return versor;
	}

	public WHMatrix getMatrix() {
		return buildMatrix();
	}

	/**
	 * The angle is acos of Z·versor, which expects a unit versor, and the axis is Z × versor. At 0
	 * or π that cross product vanishes, so X is kept, and a -Z versor turns half a revolution
	 * about X.
	 */
	private WHMatrix buildMatrix() {
		W3Vector axis = new W3Vector(1, 0, 0);
		double angle = Math.acos(new W3Vector(0, 0, 1).scalar(versor));
		if (!WMathutil.equals(angle, Math.PI) && !WMathutil.equals(angle, 0)) {
			axis.cross(new W3Vector(0, 0, 1), versor);
			axis.normalize();
		}
		WHMatrix matrix = new WHMatrix();
		matrix.setTranslation(location);
		// Post-multiplying rotates the arrow about its own origin first and then places it at
		// location.
		matrix.postMultiply(new WHMatrix(new WAxisAngle(axis, angle), new W3Vector()));
		return matrix;
	}
	
	public void setOverlayTransparency(float value) {
		// Only values in (0, 1] set an overlay. Anything else, such as the -1 callers pass,
		// restores the shapes' own appearances.
		if (value > 0 && value <= 1)
			body.setOverlayTransparency(value);
		else 
			body.useShapesAppearances();
	}

	@Override
	public void setBoundingVolume(WOBB boundingVolume) {
		// The largest extent sets the proportions: a volume 50 across gives length 10 and radius
		// 0.2.
		double size = Math.max(boundingVolume.x, Math.max(boundingVolume.y, boundingVolume.z));
		length = size*0.2;
		radius = size*0.004;
		updateGeometry();
	}
}
