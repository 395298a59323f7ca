/*
 * Turns a body's geometry data into at most two interleaved buffers. createData dispatches on the
 * data's runtime type, groups the face sets by appearance, wraps each group in a buffer task and
 * adds it to slot 0 (no texture coordinates) or slot 1 (texture coordinates). A slot's buffer is
 * created when its first task arrives and is updated once, after every task is added. The texture
 * manager given at construction goes into every WGLAppearanceData built here.
 */
package com.belmeza.viewer.render.body;

import com.belmeza.core.elements.WGeometricalBody;
import com.belmeza.geometry.WFaceArray;
import com.belmeza.geometry.parametric.WParametricData;
import com.belmeza.geometry.visual.IWGeometryData;
import com.belmeza.geometry.visual.WAppearance;
import com.belmeza.geometry.visual.WShape;
import com.belmeza.geometry.visual.WShapeData;
import com.belmeza.geometry.visual.ifs.VIndexedFaceSet;
import com.belmeza.geometry.visual.ifs.VTransformGroup;
import com.belmeza.geometry.visual.ifs.WIFSData;
import com.belmeza.viewer.buffer.WGLBufferData;
import com.belmeza.viewer.render.material.WGLAppearanceData;
import com.belmeza.viewer.render.texture.WGLTextureManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Auxiliary class to generate or update interleaved buffers.
 * 
 * @see WGLBufferData 
 * @see WFaceArray
 */
public class WGLGeometryDataUtils {

	private final WGLTextureManager textureManager;

	public WGLGeometryDataUtils(WGLTextureManager textureManager) {
		this.textureManager = textureManager;
	}

	/**
	 * Parametric data has one appearance and one face array created from the surface, so exactly
	 * one slot is filled and the other stays null.
	 */
	private WGLBufferData[] buildParametricBuffers(WParametricData gd, float scaleFactor) {
		WGLBufferData[] b = new WGLBufferData[2];
		WGLAppearanceData appearanceData = new WGLAppearanceData(textureManager,gd.appearance);

		List<WFaceArray> list = new ArrayList<WFaceArray>();
		list.add(gd.parametric.createFaceArray());
		WBufferTaskFaceArray bt = new WBufferTaskFaceArray(list, appearanceData, scaleFactor);
		// needsTexCoords picks the slot and is also the flag the buffer is built with, so tasks in
		// one buffer agree on whether vertices carry texture coordinates.
		int index = appearanceData.needsTexCoords ?1:0;
		if (b[index] == null)
			b[index] = new WGLBufferData(appearanceData.needsTexCoords);
		b[index].add(bt);

		b[index].update();
		return b;
	}

	/**
	 * Generate or update the buffers.
	 */
	public WGLBufferData[] createData(WGeometricalBody body) {
		// The body's length unit factor is handed to every buffer task as its scaleFactor.
		float scaleFactor = (float)body.getLengthUnitFactor();
		IWGeometryData gd = body.getGeometryData();

		if (gd instanceof WShapeData)
			return buildShapeBuffers((WShapeData)gd, scaleFactor);

		if (gd instanceof WIFSData)
			return buildIFSBuffers((WIFSData)gd, scaleFactor);

		if (gd instanceof WParametricData)
			return buildParametricBuffers((WParametricData)gd, scaleFactor);

		// Any other geometry data type yields null, and either slot of a non-null result may be
		// null, so callers must check both.
		return null;
	}

	/**
	 * Keys use WAppearance equals and hashCode, so shapes with equal appearances share one list
	 * and later one buffer task. For example, appearances A, B, A give A→[s0, s2] and B→[s1].
	 */
	private static Map<WAppearance,List<WFaceArray>> groupShapesByAppearance(WShapeData gd) {
		Map<WAppearance,List<WFaceArray>> appearances = new HashMap<WAppearance,List<WFaceArray>>();

		for (int i=0, size = gd.shapes.size();i<size;i++) {
			WShape s = gd.shapes.get(i);
			WAppearance a = s.appearance;
			List<WFaceArray> l = appearances.get(a);
			if (l==null) {
				l = new ArrayList<WFaceArray>();
				appearances.put(a, l);
			}
			l.add(s.faceArray);
		}
		return appearances;
	}

	private WGLBufferData[] buildShapeBuffers(WShapeData gd, float scaleFactor) {
		Map<WAppearance, List<WFaceArray>> appearances = groupShapesByAppearance(gd);
		WGLBufferData[] b = new WGLBufferData[2];

		// HashMap iteration order is unspecified, so the order of tasks inside a buffer does not
		// follow shape order.
		for (Map.Entry<WAppearance, List<WFaceArray>> e: appearances.entrySet()) {
			WGLAppearanceData appearanceData = new WGLAppearanceData(textureManager,e.getKey());
			WBufferTaskFaceArray bt = new WBufferTaskFaceArray(e.getValue(), appearanceData, scaleFactor);
			int index = appearanceData.needsTexCoords ?1:0;
			if (b[index] == null)
				b[index] = new WGLBufferData(appearanceData.needsTexCoords);
			b[index].add(bt);
		}

		// Update runs once per slot after all adds, and only for slots that received a task.
		for (int i=0;i<2;i++)
			if (b[i]!=null)
				b[i].update();

		return b;
	}

	private static Map<WAppearance,List<VIndexedFaceSet>> groupIFSByAppearance(VTransformGroup vtg) {
		Map<WAppearance,List<VIndexedFaceSet>> appearances = new HashMap<WAppearance,List<VIndexedFaceSet>>();
		collectGroupShapes(appearances,vtg);
		return appearances;
	}

	/**
	 * Depth-first walk that takes this group's shapes, then recurses into each child; null shape
	 * or child lists are skipped, so a group with neither ends the recursion.
	 */
	private static void collectGroupShapes(Map<WAppearance,List<VIndexedFaceSet>> appearances,VTransformGroup vtg) {
		if (vtg.shapes != null) {
			for (VIndexedFaceSet vi: vtg.shapes) {
				WAppearance a = vi.appearance;
				List<VIndexedFaceSet> l = appearances.get(a);
				if (l==null) {
					l = new ArrayList<VIndexedFaceSet>();
					appearances.put(a, l);
				}
				l.add(vi);
			}
		}
		if (vtg.children != null) {
			for (VTransformGroup c: vtg.children)
				collectGroupShapes(appearances,c);
		}
	}

	private WGLBufferData[] buildIFSBuffers(WIFSData gd, float scaleFactor) {
		Map<WAppearance, List<VIndexedFaceSet>> appearances = groupIFSByAppearance(gd.root);
		WGLBufferData[] b = new WGLBufferData[2];

		for (Map.Entry<WAppearance, List<VIndexedFaceSet>> e: appearances.entrySet()) {
			WGLAppearanceData appearanceData = new WGLAppearanceData(textureManager,e.getKey());
			WBufferTaskIFS bt = new WBufferTaskIFS(e.getValue(), appearanceData, scaleFactor);
			int index = appearanceData.needsTexCoords ?1:0;
			if (b[index] == null)
				b[index] = new WGLBufferData(appearanceData.needsTexCoords);
			b[index].add(bt);
		}

		for (int i=0;i<2;i++)
			if (b[i]!=null)
				b[i].update();

		return b;
	}
}
