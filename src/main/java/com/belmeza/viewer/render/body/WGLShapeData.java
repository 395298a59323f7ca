/*
 * Draw record for a list of face arrays that share one appearance. On first request, faces are
 * built by ShapeFaceBuilder for the calling shape and this record, and the faces field is
 * returned; release clears the lists and drops them.
 */
package com.belmeza.viewer.render.body;

import com.belmeza.geometry.WFaceArray;
import com.belmeza.viewer.render.material.WGLAppearanceData;

import java.util.ArrayList;
import java.util.List;

public class WGLShapeData extends WGLDrawData {

	public List<WFaceArray> faceArrays;
	public ArrayList<WFace> faces;

	public WGLShapeData(WBufferTaskFaceArray bufferDataSource, List<WFaceArray>faceArrays,WGLAppearanceData glAppearanceData) {
		this.bufferDataSource = bufferDataSource;
		this.faceArrays = faceArrays;
		this.glAppearanceData = glAppearanceData;
	}

	@Override
	void release() {
		faceArrays.clear();
		if (faces!=null)
			faces.clear();
		faceArrays = null;
		faces = null;
		bufferDataSource = null;
		glAppearanceData = null;
	}

	@Override
	public List<WFace> getFaces(WGLShape glShape) {
		if (faces==null) {
			new ShapeFaceBuilder().buildFaces(glShape, this);
		}
		return faces;
	}
}
