/*
 * Keeps a triangle mesh as arrays of vertices and planes, with each triangle holding references to
 * entries of those arrays. transform only marks the mesh dirty, and conditionalTransform later
 * re-applies transform to every vertex and plane, so collision tests call it before reading
 * positions. Scaling changes the stored originals as well as the working values. createFaceArray
 * reads only the originals and applies geomTransform itself.
 */
package com.belmeza.collision.geometries;

import com.belmeza.geometry.WFaceArray;
import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.matrix.WPlaneEquation;

import java.util.List;

/**
 * This Class represents a triangle mesh.
 */
public class WTriMesh extends AWGeometry {
	public final WVertex[] vertices;
	public final WPlane[] planes;
	public final WTriangle[] faces;
	/**
	 * Starts true, so the first conditionalTransform always computes the working values.
	 */
	private boolean dirty = true;
	
	public WTriMesh(List<WVertex> verticesList, List<WPlane> planesList, List<WTriangle> trianglesList) {
		this.vertices = verticesList.toArray(new WVertex[verticesList.size()]);
		this.planes = planesList.toArray(new WPlane[planesList.size()]);
		this.faces = trianglesList.toArray(new WTriangle[trianglesList.size()]);
	}
	
	public WTriMesh(WVertex[] vertices, WPlane[] planes, WTriangle[] faces) {
		this.vertices = vertices;
		this.planes = planes;
		this.faces = faces;
	}

	@Override
    public boolean collides(AWGeometry g) {
        if (g instanceof AWVolumetric) {
            // Volumetric shapes run their own containment test against this mesh; INTERSECTS and
            // CONTAINS both count as a collision.
            return ((AWVolumetric)g).contains(this) != WGeometryIntersector.NONE;
        }
        if (g.getType() == WGeometryType.TRIMESH) {
            return WGeometryIntersector.collides(this, (WTriMesh)g);
        }
        // Any other non-volumetric type is treated as never colliding.
        return false;
    }
	
	@Override
	public void transform(WHMatrix t) {
		super.transform(t);
		dirty = true;
	}
	
	public void setDirty(boolean b) {
		dirty = b;
	}
	
	public void conditionalTransform() {
		// Skipping a clean mesh means several tests after one transform pay for it only once; any
		// later transform call sets dirty again.
		if(!dirty) {
			return;
		}
		
		int end_i = vertices.length;
		for(int i=0; i<end_i; i++)
			vertices[i].transform(transform);
		
		end_i = planes.length;
		for(int i=0; i<end_i; i++)
			planes[i].transform(transform);
		
		dirty = false;
	}
	
	@Override
	public void scale(double scale) {
		// The translation is scaled along with the vertices, so the mesh scales about the origin,
		// as WSphere does.
		this.geomTransform.m03 *= scale;
		this.geomTransform.m13 *= scale;
		this.geomTransform.m23 *= scale;
		
		int end_i = vertices.length;
		for(int i=0;i<end_i;i++) {
			vertices[i].scaleUniform(scale);
		}
		
		end_i = planes.length;
		for(int i=0;i<end_i;i++) {
			planes[i].scaleHomogeneous(scale);
		}
	}
	
	@Override
	public void scale(W3Vector scaleVector) {
		this.geomTransform.m03 *= scaleVector.x;
		this.geomTransform.m13 *= scaleVector.y;
		this.geomTransform.m23 *= scaleVector.z;
		
		int end_i = vertices.length;
		for(int i=0;i<end_i;i++) {
			vertices[i].scaleComponents(scaleVector);
		}
		
		end_i = planes.length;
		for(int i=0;i<end_i;i++) {
			planes[i].normalizeScaled(scaleVector);
		}
	}
	
	@Override
	public WGeometryType getType() {
		return WGeometryType.TRIMESH;
	}
	
	/**
	 * This method is not respecting vertex index.
	 */
	@Override
	public WFaceArray createFaceArray() {
		final int vecLen = 3;
		final int trisLen = faces.length;
		
		WFaceArray fa = new WFaceArray(
				trisLen,
				vecLen * trisLen,
				true,
				false);
		
		// Per triangle, this writes 4 plane floats, 9 vertex floats and 9 normal floats, so n
		// triangles fill 4n, 9n and 9n slots.
		int planeIt = 0, vertexIt = 0, n = 0;
		WTriangle tri;
		WPlaneEquation plane;
		
		for(int i=0;i<trisLen;i++) {
			tri = faces[i];
			plane = tri.plane.originalPlane;
			
			// Initialize triangle with 3 vertices.
			fa.faceCount[i] = vecLen;
			
			// Load vertices and normals into the FaceArray.
			float nx = (float)plane.x;
			float ny = (float)plane.y;
			float nz = (float)plane.z;
			float nw = (float)plane.w;
			fa.planes[planeIt++] = nx;
			fa.planes[planeIt++] = ny;
			fa.planes[planeIt++] = nz;
			fa.planes[planeIt++] = nw;
			
			vertexIt = writeVertex(fa, vertexIt, tri.v0);
			vertexIt = writeVertex(fa, vertexIt, tri.v1);
			vertexIt = writeVertex(fa, vertexIt, tri.v2);
			
			// All three corners get the face's plane normal, so normals are never blended across
			// triangles.
			for(int j=0;j<vecLen;j++) {
				fa.normals[n++] = nx;
				fa.normals[n++] = ny;
				fa.normals[n++] = nz;
			}
		}
		
		// The arrays hold untransformed originals, so geomTransform is applied once here to place
		// the result.
		fa.transform(this.geomTransform);
		return fa;
	}
	
	private static int writeVertex(WFaceArray fa, int it, WVertex v) {
		fa.vertices[it++] = (float)v.originalVertex.x;
		fa.vertices[it++] = (float)v.originalVertex.y;
		fa.vertices[it++] = (float)v.originalVertex.z;
		return it;
	}
	
	@Override
	public AWGeometry clone() {
		// copyVertices and copyPlanes must run before remapTriangles: they write each source
		// element's array position into its index field, and the remap uses it to find the copy.
		// This overwrites index on the source objects.
		WVertex[] v = copyVertices(vertices);
		WPlane[] p = copyPlanes(planes);
		WTriangle[] t = remapTriangles(faces, v, p);
		return clone(new WTriMesh(v, p, t));
	}
	
	private static WVertex[] copyVertices(WVertex[] toClone) {
		WVertex[] v = new WVertex[toClone.length];
		int i = 0;
		for(WVertex vv : toClone) {
			v[i] = new WVertex(vv.originalVertex);
			vv.index = i;
			i++;
		}
		return v;
	}
	
	private static WPlane[] copyPlanes(WPlane[] toClone) {
		WPlane[] p = new WPlane[toClone.length];
		int i = 0;
		for(WPlane pp : toClone) {
			p[i] = new WPlane(pp.originalPlane);
			pp.index = i;
			i++;
		}
		return p;
	}
	
	private static WTriangle[] remapTriangles(WTriangle[] toRemap, WVertex[] newVertices, WPlane[] newPlanes) {
		WTriangle[] t = new WTriangle[toRemap.length];
		for(int i=0;i<t.length;i++) {
			WTriangle tt = toRemap[i];
			// A triangle whose v0 sat at position 4 of the source array gets newVertices[4].
			WVertex v0 = newVertices[tt.v0.index];
			WVertex v1 = newVertices[tt.v1.index];
			WVertex v2 = newVertices[tt.v2.index];
			WPlane p = newPlanes[tt.plane.index];
			t[i] = new WTriangle(v0,v1,v2,p);
		}
		return t;
	}

}
