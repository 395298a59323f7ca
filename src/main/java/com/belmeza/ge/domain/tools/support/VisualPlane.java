package com.belmeza.ge.domain.tools.support;

import com.belmeza.AbstractShape;
import com.belmeza.Appearance2;
import com.belmeza.BoundingVolume;
import com.belmeza.CompositeShape;
import com.belmeza.FaceArray;
import com.belmeza.PhysicsWorld;
import com.belmeza.RigidBody;
import com.belmeza.Shape;
import com.belmeza.Matrix3;
import com.belmeza.Vector3;

import java.util.Arrays;

public class VisualPlane extends VisualObject {
	private final Vector3 location, normal, firstDir, secondDir;
	private Appearance2 appearance;
	private final RigidBody body;
	private final PhysicsWorld node = new PhysicsWorld();
	private double size = 1.0;
	private AbstractShape shape;

	/**
	 * All vectors are kept by reference; the setters write into them and do not rebuild the
	 * geometry.
	 */
	public VisualPlane(Vector3 location, Vector3 normal, Vector3 firstDir,
			Vector3 secondDir, Appearance2 appearance) {
		this.location = location;
		this.normal = normal;
		this.firstDir = firstDir;
		this.secondDir = secondDir;
		this.appearance = appearance;
		shape = buildShape();
		body = new RigidBody(shape);
		node.attachBody(body);
		updateJoint();
	}

	public VisualPlane(Appearance2 appearance) {
		this(new Vector3(), new Vector3(), new Vector3(), new Vector3(),
				appearance);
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

	public void updateGeometry() {
		shape = buildShape();
		body.setShape(shape);
		body.refresh();
	}

	/**
	 * Rejoints the node to its current owner with an identity matrix, or resets its own transform
	 * if it has none.
	 */
	public void updateJoint() {
		EnvironmentUtils.createJoint(node, new Matrix3());
	}

	/**
	 * Builds the quad P, P+f, P+f+s, P+s twice: once with the normal, and once with the normal
	 * negated and the winding reversed, so it shows from both sides.
	 */
	private CompositeShape buildShape() {
		Shape[] shapes = new Shape[2];
		float a = (float) (normal.x);
		float b = (float) (normal.y);
		float c = (float) (normal.z);
		// The plane equation holds at location. Example: normal (0,0,1) at z = 2 gives d = -2.
		float d = (float) (-(a * location.x + b * location.y + c * location.z));
		float px = (float) (location.x);
		float py = (float) (location.y);
		float pz = (float) (location.z);
		float fdx = (float) ((firstDir.x) * size);
		float fdy = (float) ((firstDir.y) * size);
		float fdz = (float) ((firstDir.z) * size);
		float sdx = (float) ((secondDir.x) * size);
		float sdy = (float) ((secondDir.y) * size);
		float sdz = (float) ((secondDir.z) * size);
		FaceArray faces;
		// Two triangles of three vertices each, matching the 18 coordinates written below. Each
		// face takes four plane values.
		Arrays.fill((faces = new FaceArray(2, 6, false, false)).sizes, 3);
		int n = 0;
		for (int i = 0; i < 2; i ++) {
			faces.planes[n++] = a;
			faces.planes[n++] = b;
			faces.planes[n++] = c;
			faces.planes[n++] = d;
		}
		faces.vertices[0] = px;
		faces.vertices[1] = py;
		faces.vertices[2] = pz;
		faces.vertices[3] = px + fdx;
		faces.vertices[4] = py + fdy;
		faces.vertices[5] = pz + fdz;
		faces.vertices[6] = px + fdx + sdx;
		faces.vertices[7] = py + fdy + sdy;
		faces.vertices[8] = pz + fdz + sdz;
		faces.vertices[9] = px;
		faces.vertices[10] = py;
		faces.vertices[11] = pz;
		faces.vertices[12] = px + fdx + sdx;
		faces.vertices[13] = py + fdy + sdy;
		faces.vertices[14] = pz + fdz + sdz;
		faces.vertices[15] = px + sdx;
		faces.vertices[16] = py + sdy;
		faces.vertices[17] = pz + sdz;
		shapes[0] = new Shape(faces, appearance);
		
		n = 0;
		Arrays.fill((faces = new FaceArray(2, 6, false, false)).sizes, 3);
		for (int i = 0; i < 2; i ++) {
			faces.planes[n++] = -a;
			faces.planes[n++] = -b;
			faces.planes[n++] = -c;
			faces.planes[n++] = -d;
		}
		faces.vertices[0] = px;
		faces.vertices[1] = py;
		faces.vertices[2] = pz;
		faces.vertices[3] = px + fdx + sdx;
		faces.vertices[4] = py + fdy + sdy;
		faces.vertices[5] = pz + fdz + sdz;
		faces.vertices[6] = px + fdx;
		faces.vertices[7] = py + fdy;
		faces.vertices[8] = pz + fdz;
		faces.vertices[9] = px;
		faces.vertices[10] = py;
		faces.vertices[11] = pz;
		faces.vertices[12] = px + sdx;
		faces.vertices[13] = py + sdy;
		faces.vertices[14] = pz + sdz;
		faces.vertices[15] = px + fdx + sdx;
		faces.vertices[16] = py + fdy + sdy;
		faces.vertices[17] = pz + fdz + sdz;
		shapes[1] = new Shape(faces, appearance);
		return new CompositeShape(Arrays.asList(shapes));
	}

	public void setNormal(Vector3 value) {
		normal.setValues(value);
	}

	public void setLocation(Vector3 value) {
		location.setValues(value);
	}

	public void setFirstDir(Vector3 value) {
		firstDir.setValues(value);
	}

	public void setSecondDir(Vector3 value) {
		secondDir.setValues(value);
	}

	public Appearance2 getAppearance() {
		return appearance;
	}

	public Vector3 getFirstDir() {
		return firstDir;
	}

	public Vector3 getSecondDir() {
		return secondDir;
	}

	public Vector3 getLocation() {
		return location;
	}

	public Vector3 getNormal() {
		return normal;
	}

	public void setAppearance(Appearance2 value) {
		appearance.copyFrom(value);
		body.clearOverlay();
	}
	
	@Override
	public void setBoundingVolume(BoundingVolume boundingVolume) {
		// firstDir and secondDir are scaled by this. Example: largest extent 50 makes the quad
		// sides 10 times their length.
		size = 0.2 * Math.max(boundingVolume.sizeX, Math.max(boundingVolume.sizeY, boundingVolume.sizeZ));
		updateGeometry();
	}
}
