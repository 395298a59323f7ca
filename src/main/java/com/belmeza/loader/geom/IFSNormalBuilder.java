/*
 * Fills in per-vertex normals for each shape in the list whose face array has none, and leaves
 * shapes that already carry normals as they are. A smooth normal builder computes normals for one
 * face array at a time. The results are then copied face by face, and vertex by vertex within each
 * face, into a flat float array of x, y, z triples.
 */
package com.belmeza.loader.geom;

import com.belmeza.geometry.IWFace;
import com.belmeza.geometry.WFaceArray;
import com.belmeza.geometry.util.IWNormalBuilder;
import com.belmeza.geometry.util.WSmoothNormalBuilder;
import com.belmeza.geometry.visual.WShape;
import com.belmeza.matrix.W3Vector;

import java.util.Iterator;
import java.util.List;

public final class IFSNormalBuilder {

	public static void assignNormals(List<WShape> shapes) {
		int faceCount = 0;
		for (int i = 0, len = shapes.size(); i < len; i++) {
			WShape shape = shapes.get(i);
			WFaceArray faces = shape.faceArray;
			if (faces.normals == null) {
				faceCount += faces.faceCount.length;
			}
		}
		IWNormalBuilder normalBuilder = new WSmoothNormalBuilder();
		W3Vector tmpNormal = new W3Vector();
		int totalFaces = 0;
		for (int shapeIndex = 0, sizeCount = shapes.size(); shapeIndex < sizeCount; shapeIndex++) {
			WShape shape = shapes.get(shapeIndex);
			WFaceArray faces = shape.faceArray;
			if (faces.normals == null) {
				// The array is sized to match the vertex array and is filled three floats per face
				// vertex, in face order, with pos as the write cursor.
				faces.normals = new float[faces.vertices.length];
				// assignNormals must run before getNormal is queried, where index is the face
				// position from the iterator and i is the vertex within that face.
				normalBuilder.assignNormals(faces, 0d);

				int pos = 0;
				int index = 0;
				for (Iterator<IWFace> it = faces.getFacesIterator(); it.hasNext(); index++, totalFaces++) {
					IWFace wface = it.next();
					int len = wface.getVertexCount();
					for (int i = 0; i < len; i++) {
						normalBuilder.getNormal(tmpNormal, index, i);
						faces.normals[pos++] = (float) tmpNormal.x;
						faces.normals[pos++] = (float) tmpNormal.y;
						faces.normals[pos++] = (float) tmpNormal.z;
					}
				}
			}
		}
	}
}
