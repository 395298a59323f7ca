/*
 * Draws an arrow made of a cylinder shaft and a cone head, pointing from a stored position along a
 * direction vector. setVersor turns the direction into an angle and axis that rotate +Z onto it,
 * and setBoundingVolume sizes the arrow from the largest box extent. render applies the material's
 * diffuse color and draws both parts in that frame. A GLU quadric is created on the first render
 * and reused for the flat caps.
 */
package com.belmeza.viewer.render.graphics;

import com.sun.opengl.util.GLUT;
import com.belmeza.geometry.bounding.WOBB;
import com.belmeza.geometry.visual.WAppearance;
import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WMathutil;
import com.belmeza.viewer.render.material.WGLMaterial;

import java.awt.Color;

import javax.media.opengl.GL;
import javax.media.opengl.GLException;
import javax.media.opengl.glu.GLU;
import javax.media.opengl.glu.GLUquadric;

public class GVersorObject extends GObject {
	private final W3Vector position;
	private final W3Vector versor;
	private double height;
	private double baseRadius;
	private double rotationAngle;
	private final W3Vector rotationAxis;
	private final WGLMaterial material;
	private GLUquadric quadric;

	public GVersorObject() {
		position = new W3Vector();
		rotationAxis = new W3Vector();
		versor = new W3Vector(0, 0, 1);
		height = 10.0;
		baseRadius = 5.0;
		material = new WGLMaterial();
	}

	public void setPosition(final W3Vector pos) {
		position.setValues(pos);
	}

	public void setVersor(final W3Vector versor) {
		this.versor.setValues(versor);
		// A versor equal to +Z or -Z gets a fixed turn (0 or 180 degrees) about X rather than the
		// cross-product axis, which would be the zero vector there.
		if (WMathutil.equals(Math.abs(this.versor.z), 1.0)) {
			rotationAngle = this.versor.z > 0 ? 0 : 180;
			rotationAxis.setValues(1.0, 0.0, 0.0);
		} else {
			// The angle is acos(z) in degrees and the axis is +Z crossed with the versor, so +Z
			// rotates onto it; this assumes a unit versor. Example: (1, 0, 0) gives 90 degrees
			// about (0, 1, 0).
			rotationAngle = 180.0 * Math.acos(this.versor.z) / Math.PI;
			rotationAxis.setValues(-this.versor.y, this.versor.x, 0);
		}
	}

	public void setHeight(double height) {
		this.height = height;
	}

	public void setBase(double base) {
		this.baseRadius = base;
	}

	public void setAppearance(WAppearance appearance) {
		material.setAppearance(appearance);
	}

	@Override
	protected void setBoundingVolume(final WOBB boundingVolume) {
		final double max = Math.max(boundingVolume.x,
				Math.max(boundingVolume.y, boundingVolume.z));
		// Example: a box with extents 40, 200 and 80 gives max 200, height 20 and base radius 1.
		setHeight(max * 0.1);
		setBase(max * 0.005);
	}

	@Override
	public void setColor(final Color color) {
		super.setColor(color);
		material.setColor(color);
	}

	@Override
	protected void render(final GL gl) {
		final GLUT glut = new GLUT();
		final GLU glu = new GLU();
		initQuadric(glu);
		material.renderWireframe(gl);
		drawVersor(gl, glu, glut, true);
	}

	/**
	 * バーソルの描画
	 *
	 */
	private void drawVersor(final GL gl, final GLU glu, final GLUT glut,
			final boolean solid) {
		// The shaft takes 60% of the height and the cone the other 40%, with a cone base radius of
		// twice baseRadius; each part restores the matrix with its own push and pop.
		final double cylinderHeight = height * 0.6;
		gl.glPushMatrix();
		gl.glTranslated(position.x, position.y, position.z);
		gl.glRotated(rotationAngle, rotationAxis.x, rotationAxis.y,
				rotationAxis.z);
		if (solid) {
			final double cylinderRadius = 2.0;
			glut.glutSolidCylinder(cylinderRadius, cylinderHeight, 12, 1);
			glu.gluDisk(quadric, 0.0f, cylinderRadius, 12, 1);
		} else {
			glut.glutWireCylinder(baseRadius, cylinderHeight, 12, 1);
		}
		gl.glPopMatrix();

		gl.glPushMatrix();
		gl.glTranslated(position.x, position.y, position.z);
		gl.glRotated(rotationAngle, rotationAxis.x, rotationAxis.y,
				rotationAxis.z);
		// Moves to the shaft's far end so the cone starts where the shaft stops.
		gl.glTranslated(0, 0, cylinderHeight);
		if (solid) {
			glut.glutSolidCone(baseRadius * 2, height - cylinderHeight, 12, 1);
			glu.gluDisk(quadric, 0.0f, baseRadius * 2, 12, 1);
		} else {
			glut.glutWireCone(baseRadius * 2, height - cylinderHeight, 12, 1);
		}
		gl.glPopMatrix();
	}

	private void initQuadric(final GLU glu) {
		if (quadric == null) {
			quadric = glu.gluNewQuadric();
			if (null != quadric) {
				glu.gluQuadricDrawStyle(quadric, GLU.GLU_FILL);
				glu.gluQuadricNormals(quadric, GLU.GLU_FLAT);
				// GLU_INSIDE turns the disks' normals to -Z, so each cap faces back, away from the
				// arrow's tip.
				glu.gluQuadricOrientation(quadric, GLU.GLU_INSIDE);
			}
		}
		if (null == quadric) {
			throw new GLException("Out of memory");
		}
	}
}
