/*
 * Builds a patch spanned by two direction vectors from a location. It uses two triangles per side,
 * so the patch shows from both sides. Its size is a fifth of the bounding volume's largest extent.
 * The node is jointed with an identity matrix, so the vertices themselves carry the position.
 */
package com.belmeza.ge.domain.tools.support;

import com.belmeza.geometry.visual.IWGeometryData;
import com.belmeza.geometry.visual.WAppearance;
import com.belmeza.geometry.bounding.WOBB;
import com.belmeza.geometry.visual.WShapeData;
import com.belmeza.geometry.WFaceArray;
import com.belmeza.core.AWRS;
import com.belmeza.core.elements.WGeometricalBody;
import com.belmeza.geometry.visual.WShape;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.matrix.W3Vector;


import java.util.Arrays;

public class VisualPlane extends VisualObject {
	/**
	 * Held by reference; the setters copy values into them, which take effect at the next
	 * updateGeometry.
	 */
	private final W3Vector location, normal, firstDir, secondDir;
	private WAppearance appearance;
	private final WGeometricalBody body;
	private final AWRS node = new AWRS();
	/**
	 * Scale applied to both directions, 1 until setBoundingVolume runs.
	 */
	private double size = 1.0;
	private IWGeometryData shape;

	public VisualPlane(W3Vector location, W3Vector normal, W3Vector firstDir,
			W3Vector secondDir, WAppearance appearance) {
		this.location = location;
		this.normal = normal;
		this.firstDir = firstDir;
		this.secondDir = secondDir;
		this.appearance = appearance;
		shape = buildShape();
		body = new WGeometricalBody(shape);
		node.setGeometricalBody(body);
		updateJoint();
	}

	public VisualPlane(WAppearance appearance) {
		this(new W3Vector(), new W3Vector(), new W3Vector(), new W3Vector(),
				appearance);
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

	public void updateGeometry() {
		shape = buildShape();
		body.setGeometryData(shape);
		body.notifyGeometryChanged();
	}

	public void updateJoint() {
		EnvironmentUtils.createJoint(node, new WHMatrix());
	}

	private WShapeData buildShape() {
		WShape[] shapes = new WShape[2];
		float a = (float) (normal.x);
		float b = (float) (normal.y);
		float c = (float) (normal.z);
		// d makes a·x + b·y + c·z + d zero at location; for example, normal (0,0,1) with location
		// z = 3 gives d = -3.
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
		WFaceArray faces;
		// Every face gets 3 vertices. The triangles (p, p+f, p+f+s) and (p, p+f+s, p+s) cover the
		// quad.
		Arrays.fill((faces = new WFaceArray(2, 6, false, false)).faceCount, 3);
		int n = 0;
		// Each of the two triangles gets its own copy of the plane equation.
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
		shapes[0] = new WShape(faces, appearance);
		
		n = 0;
		// The back side negates the plane and reverses each triangle's vertex order, so it faces
		// the opposite way.
		Arrays.fill((faces = new WFaceArray(2, 6, false, false)).faceCount, 3);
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
		shapes[1] = new WShape(faces, appearance);
		return new WShapeData(Arrays.asList(shapes));
	}

	public void setNormal(W3Vector value) {
		normal.setValues(value);
	}

	public void setLocation(W3Vector value) {
		location.setValues(value);
	}

	public void setFirstDir(W3Vector value) {
		firstDir.setValues(value);
	}

	public void setSecondDir(W3Vector value) {
		secondDir.setValues(value);
	}

	public WAppearance getAppearance() {
		return appearance;
	}

	public W3Vector getFirstDir() {
		return firstDir;
	}

	public W3Vector getSecondDir() {
		return secondDir;
	}

	public W3Vector getLocation() {
		return location;
	}

	public W3Vector getNormal() {
		return normal;
	}

	public void setAppearance(WAppearance value) {
		appearance.set(value);
		body.useShapesAppearances();
	}
	
	@Override
	public void setBoundingVolume(WOBB boundingVolume) {
		// A largest extent of 50 gives size 10, putting the far corner at location + 10·firstDir +
		// 10·secondDir.
		size = 0.2 * Math.max(boundingVolume.x, Math.max(boundingVolume.y, boundingVolume.z));
		updateGeometry();
	}
}
