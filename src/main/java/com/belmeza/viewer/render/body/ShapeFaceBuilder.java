package com.belmeza.viewer.render.body;

import com.belmeza.geometry.IWFace;
import com.belmeza.geometry.WFaceArray;
import com.belmeza.matrix.W3Vector;
import com.belmeza.viewer.matrix.WGLVector;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class ShapeFaceBuilder {

    private final W3Vector barycenter = new W3Vector();
    
    void buildFaces(WGLShape shape, WGLShapeData data) {
        @SuppressWarnings("rawtypes")
	final int vertexCount = data.triangleCount + data.polygonCount;
        
        ArrayList<WFace> faces;
        if (data.faces == null) {
            // Create the face list if it doesn't exist
            faces = new ArrayList<WFace>(vertexCount);
            data.faces = faces;
        } else {
            // Clear the existing list and resize it
            faces = data.faces;
            faces.clear();
            faces.ensureCapacity(vertexCount);
        }
        
        
        // Offsets run through all triangles first, then all other polygons, matching a buffer laid
        // out in that order; the two passes must keep this order.
        int offset = data.triangleOffset;
        // Extract triangles from the data
        @SuppressWarnings("rawtypes")
	final List faceArrays = data.faceArrays;
        for (int x=0, size=faceArrays.size(); x<size; x++) {
            for (Iterator<?> it=((WFaceArray)faceArrays.get(x)).getFacesIterator(); it.hasNext();) {
        	IWFace loop = (IWFace)it.next();
        	
        	if (loop.getVertexCount() == 3) {
        	    // Add a triangle face
        	    faces.add(createFace(shape, loop, offset, 3));
        	    offset += 3;
        	}
            }
        }
        
        // Extract quads or polygons from the data
        @SuppressWarnings("rawtypes")
	final List polygons = data.faceArrays;
        for (int x=0, size=polygons.size(); x<size; x++) {
            for (Iterator<?> it=((WFaceArray)polygons.get(x)).getFacesIterator(); it.hasNext();) {
        	IWFace loop = (IWFace)it.next();
        	int count = loop.getVertexCount();
        	if (count != 3) {
        	    faces.add(createFace(shape, loop, offset, count));
        	    offset += count;
        	}
            }
        }
    }
    
    /**
     * Converts the specified face into a WFace
     * @param shape the shape owning the face
     * @param loop the face to convert
     * @param offset the index of the face's first vertex
     * @param count the number of vertices of the face
     * @return the newly created WFace
     */
    private WFace createFace(WGLShape shape, IWFace loop, int offset, int count) {
        WFace face = new WFace();
        
        // The barycenter is copied into a new vector because the scratch vector is shared by every
        // call.
        loop.getBarycenter(barycenter);
        face.origin = new WGLVector(barycenter);
        
        face.firstIndex = offset;
        face.vertexCount = count;
        face.shape = shape;
        
        return face;
    }
}
