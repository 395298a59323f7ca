/*
 * Draw record for indexed face sets that share one appearance. release clears and drops the lists
 * and references, and getFaces returns the faces field as it stands.
 */
package com.belmeza.viewer.render.body;

import com.belmeza.geometry.visual.ifs.VIndexedFaceSet;
import com.belmeza.viewer.render.material.WGLAppearanceData;

import java.util.ArrayList;
import java.util.List;

public class WGLIFSData extends WGLDrawData {

	public List<VIndexedFaceSet> faceArrays;
	public ArrayList<WFace> faces;

	public WGLIFSData(WBufferTaskIFS bufferDataSource,List<VIndexedFaceSet> faceArrays,WGLAppearanceData glAppearanceData) {
		this.bufferDataSource = bufferDataSource;
		this.faceArrays = faceArrays;
		this.glAppearanceData = glAppearanceData;
	}

	/**
	 * Call at most once, because faceArrays is null afterwards and a second call would fail when
	 * it clears it.
	 */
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
		}
		return faces;
	}
}
