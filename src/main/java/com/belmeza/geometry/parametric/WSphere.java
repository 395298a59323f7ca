package com.belmeza.geometry.parametric;

import com.belmeza.geometry.WBounds;
import com.belmeza.geometry.WFaceArray;
import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WPlaneEquation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A parametric solid representing a sphere. The center is set at (0,0,0)<br/>
 * 
 */
public class WSphere implements IWParametric {

	private double radius;

	/**
	 * Get this sphere's radius
	 * @return radius. A positive number 
	 */
	public double getRadius() {
		return radius;
	}

	/**
	 * Set this sphere's radius. The new value is dropped if &lt;=0.
	 * @param radius new radius   
	 */
	public void setRadius(double radius) {
		// Values of zero or less keep the previous radius.
		if (radius > 0) this.radius = radius;
	}

	/**
	 * Create a unitary sphere with center set at (0,0,0)
	 */
	public WSphere() {
		radius = 1;
	}

	/**
	 * Create a sphere with center set at (0,0,0)
	 * @throws IllegalArgumentException if the required radius is non positive
	 */
	public WSphere(double radius) {
		if (radius <= 0) throw new IllegalArgumentException("Sphere radius must be a positive number");
		this.radius = radius;
	}

	@Override
	public WFaceArray createFaceArray() {
		return createFaceArray(3);
	}

	/**
	 * For each triangle across the passed list, linearly interpolate vertices coordinates,
	 * normalize them and insert new triangles into passed result list 
	 * @param source triangles list
	 * @param result1 result list 
	 */
	private void subdivide(List<W3Vector> source, List<W3Vector> result1) {
		W3Vector a, b, c, ca, bc, ab;
		// Source holds triangles as consecutive triples of vertices; each triangle becomes four in
		// result1, e.g. 8 triangles become 32.
		for (int i = 0, size = source.size(); i < size; i += 3) {
			// prepare vertices to be subdivided
			a = source.get(i);
			b = source.get(i + 1);
			c = source.get(i + 2);
			ca = new W3Vector((c.x+a.x) / 2, (c.y+a.y) / 2, (c.z+a.z) / 2);
			ab = new W3Vector((a.x+b.x) / 2, (a.y+b.y) / 2, (a.z+b.z) / 2);
			bc = new W3Vector((b.x+c.x) / 2, (b.y+c.y) / 2, (b.z+c.z) / 2);
			// project subdivisions on sphere's surface
			ca.normalize();
			ab.normalize();
			bc.normalize();
			// calc new triangles
			result1.add(ab);
			result1.add(ca);
			result1.add(a);
			result1.add(ab);
			result1.add(b);
			result1.add(bc);
			result1.add(ca);
			result1.add(bc);
			result1.add(c);
			result1.add(ca);
			result1.add(ab);
			result1.add(bc);
		}
	}

	/**
	 * Create the face array of this sphere
	 * with tesselation level set as specified.
	 * @param tesselation number of subdivision passes applied to the initial octahedron (8 triangles); each pass multiplies triangles by 4. Values below 3 are raised to 3<br/>
	 */
	public WFaceArray createFaceArray(int tesselation) {
		// prepare triangle lists
		if (tesselation < 3) tesselation = 3;
		int vertexCount, i0;
		List<W3Vector> subdivided = new ArrayList<W3Vector>();
		List<W3Vector> subdivide1 = new ArrayList<W3Vector>();
		W3Vector v1 = new W3Vector(1,0,0);
		W3Vector v2 = new W3Vector(0,1,0);
		W3Vector v3 = new W3Vector(-1,0,0);
		W3Vector v4 = new W3Vector(0,-1,0);
		W3Vector v5 = new W3Vector(0,0,1);
		W3Vector v6 = new W3Vector(0,0,-1);

		// init triangles
		subdivided.add(v2);
		subdivided.add(v5);
		subdivided.add(v1);
		subdivided.add(v3);
		subdivided.add(v5);
		subdivided.add(v2);
		subdivided.add(v3);
		subdivided.add(v4);
		subdivided.add(v5);
		subdivided.add(v4);
		subdivided.add(v1);
		subdivided.add(v5);
		subdivided.add(v2);
		subdivided.add(v1);
		subdivided.add(v6);
		subdivided.add(v3);
		subdivided.add(v2);
		subdivided.add(v6);
		subdivided.add(v4);
		subdivided.add(v3);
		subdivided.add(v6);
		subdivided.add(v1);
		subdivided.add(v4);
		subdivided.add(v6);

		// subdivide repeatedly
		for (i0 = 0; i0 < tesselation; i0++) {
			subdivide(subdivided, subdivide1);
			List<W3Vector> tmp = subdivide1;
			subdivide1 = subdivided;
			subdivided = tmp;
			subdivide1.clear();
		}

		// populate face array
		vertexCount = subdivided.size();
		WFaceArray fa =  new WFaceArray(vertexCount / 3, vertexCount, true, false);
		W3Vector d;
		i0 = 0;
		int j = 0;
		while (i0 < vertexCount) {			
			// insert normals data
			d = subdivided.get(i0);
			fa.normals[j] = (float) d.x;
			fa.normals[j + 1] = (float) d.y;
			fa.normals[j + 2] = (float) d.z;
			// insert coordinates data (always multiply by radius to obtain the actual sphere)
			fa.vertices[j] = (float) (d.x * radius);
			fa.vertices[j + 1] = (float) (d.y * radius);
			fa.vertices[j + 2] = (float) (d.z * radius);				
			i0++;
			j += 3;
		}
		// initialize face count with all 3s (triangles)
		Arrays.fill(fa.faceCount, 3);
		// initialize planes
		W3Vector va = new W3Vector();
		W3Vector vb = new W3Vector();
		W3Vector vc = new W3Vector();
		WPlaneEquation pe = new WPlaneEquation();
		j = 0;
		int k = 0;
		// Each triangle uses 9 vertex floats and 4 plane floats, so j and k advance by 9 and 4.
		while (j < fa.vertices.length) {
			va.setValues(fa.vertices[j], fa.vertices[j+1], fa.vertices[j+2]);
			vb.setValues(fa.vertices[j+3], fa.vertices[j+4], fa.vertices[j+5]);
			vc.setValues(fa.vertices[j+6], fa.vertices[j+7], fa.vertices[j+8]);
			pe.recalculate(va, vb, vc);
			fa.planes[k] = (float) pe.x;
			fa.planes[k+1] = (float) pe.y;
			fa.planes[k+2] = (float) pe.z;
			fa.planes[k+3] = (float) pe.w;
			j += 9;
			k += 4;
		}		
		return fa;
	}

	@Override
	public WSphere clone() {
		// Goes through the checking constructor; the radius is always positive here since
		// setRadius drops values of zero or less.
		return new WSphere(this.radius);
	}

	@Override
	public WParametricType getType() {
		return WParametricType.SPHERE;
	}

	@Override
	public WBounds createBounds() {
		WBounds b = new WBounds();
		b.zmin = b.ymin = b.xmin = -radius;
		b.zmax = b.ymax = b.xmax = radius;
		return b;
	}
}
