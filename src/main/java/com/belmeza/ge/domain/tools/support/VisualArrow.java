package com.belmeza.ge.domain.tools.support;

import com.belmeza.AbstractShape;
import com.belmeza.Appearance2;
import com.belmeza.AxisAngle;
import com.belmeza.BoundingVolume;
import com.belmeza.CompositeShape;
import com.belmeza.ConeTessellator;
import com.belmeza.CylinderTessellator;
import com.belmeza.FaceArray;
import com.belmeza.FloatMath;
import com.belmeza.Matrix3;
import com.belmeza.PhysicsWorld;
import com.belmeza.RigidBody;
import com.belmeza.Shape;
import com.belmeza.Vector3;

import java.util.Arrays;

/**
 * Arrow built along +z, then rotated onto versor and placed at location.
 */
public class VisualArrow extends VisualObject {
	private final Vector3 location, versor;
	private Appearance2 appearance;
	private final RigidBody body;
	private final PhysicsWorld node = new PhysicsWorld();
	private double radius = 1, length = 1;
	private Matrix3 jointMatrix;
	private AbstractShape shape;

	/**
	 * location and versor are kept by reference; the setters write into the caller's vectors.
	 */
	public VisualArrow(Vector3 location, Vector3 versor,
			Appearance2 appearance) {
		this.location = location;
		this.versor = versor;
		this.appearance = appearance;
		shape = buildShape();
		body = new RigidBody(shape);
		node.attachBody(body);
		updateJoint();
	}

	public VisualArrow(Appearance2 appearance) {
		this(new Vector3(), new Vector3(), appearance);
	}

	@Override
	public PhysicsWorld getRS() {
		return node;
	}

	public RigidBody getBody() {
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
		body.setShape(shape);
		body.refresh();
	}

	public void updateJoint() {
		jointMatrix = buildMatrix();
		EnvironmentUtils.createJoint(node, jointMatrix);
	}

	/**
	 * Example: length 1 gives a 0.6 stem and a 0.4 cone whose base radius is twice the stem's. The
	 * cone is shifted by the stem length so it sits on the stem's tip.
	 */
	private CompositeShape buildShape() {
		Shape[] shapes = new Shape[2];
		final double ARROW_STEM_SIZE_FACTOR = 0.6;
		double stemLength = length * ARROW_STEM_SIZE_FACTOR;
		CylinderTessellator tessCyl = new CylinderTessellator(
				radius, stemLength);
		FaceArray faceCyl = tessCyl.build();
		shapes[0] = new Shape(faceCyl, appearance);
		ConeTessellator tessCone = new ConeTessellator(radius * 2,
				length - stemLength);
		FaceArray faceCone = tessCone.build();
		Matrix3 matrix = new Matrix3();
		matrix.tz = stemLength;
		faceCone.transform(matrix);
		shapes[1] = new Shape(faceCone, appearance);
		return new CompositeShape(Arrays.asList(shapes));
	}

	/**
	 * Geometry and joint are not rebuilt here. getMatrix recomputes from the current values on
	 * each call.
	 */
	public void setVersor(Vector3 value) {
		versor.setValues(value);
		jointMatrix = null;
	}

	public void setLocation(Vector3 value) {
		location.setValues(value);
		jointMatrix = null;
	}

	public Appearance2 getAppearance() {
		return appearance;
	}

	public void setAppearance(Appearance2 value) {
		appearance.copyFrom(value);
		body.clearOverlay();
	}

	public Vector3 getLocation() {
		return location;
	}

	public Vector3 getVersor() {
		return versor;
	}

	public Matrix3 getMatrix() {
		return buildMatrix();
	}

	/**
	 * versor must be unit length; the dot product feeds acos directly.
	 */
	private Matrix3 buildMatrix() {
		Vector3 axis = new Vector3(1, 0, 0);
		double angle = Math.acos(new Vector3(0, 0, 1).scalar(versor));
		// For a versor of -z the cross product is zero, so the fixed X axis is used for the
		// half-turn.
		if (!FloatMath.nearlyEqual(angle, Math.PI)) {
			axis.cross(new Vector3(0, 0, 1), versor);
			axis.normalize();
		}
		Matrix3 matrix = new Matrix3();
		matrix.set(location);
		matrix.multiply(new Matrix3(new AxisAngle(axis, angle), new Vector3()));
		return matrix;
	}
	
	/**
	 * Only values in (0, 1] tint; anything else, including 0 and -1, clears the overlay.
	 */
	public void setOverlayTransparency(float value) {
		if (value > 0 && value <= 1)
			body.setOverlayTransparency(value);
		else 
			body.clearOverlay();
	}

	@Override
	public void setBoundingVolume(BoundingVolume boundingVolume) {
		// Example: largest extent 100 gives length 20 and stem radius 0.4.
		double size = Math.max(boundingVolume.sizeX, Math.max(boundingVolume.sizeY, boundingVolume.sizeZ));
		length = size*0.2;
		radius = size*0.004;
		updateGeometry();
	}
}
