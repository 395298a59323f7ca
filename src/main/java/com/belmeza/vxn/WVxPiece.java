/*
 * Wraps a voxel piece handle and keeps it in step with a geometrical body. Most constructors
 * attach a WVxRSListener to the body's reference system, which pushes every change of its absolute
 * transform into the handle. The dirty flag is raised by notifyGeometryChanged and cleared by
 * updateFaces or refine, and WVxVoxelsRenderer checks it under its render lock to rebuild faces
 * before drawing. The split methods return a second piece on a cloned reference system. dispose
 * frees the handle as a GL task of the viewer when a renderer was attached.
 */
package com.belmeza.vxn;

import com.belmeza.core.AWRS;
import com.belmeza.core.elements.WGeometricalBody;
import com.belmeza.geometry.IWFace;
import com.belmeza.geometry.WBounds;
import com.belmeza.geometry.bounding.WOBB;
import com.belmeza.geometry.parametric.WParametricData;
import com.belmeza.geometry.visual.IWGeometryData;
import com.belmeza.geometry.visual.WAppearance;
import com.belmeza.geometry.visual.WColor;
import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WPlaneEquation;
import com.belmeza.viewer.IWGLTask;
import com.belmeza.viewer.WView;
import com.belmeza.viewer.WViewer;
import com.belmeza.viewer.picking.WPickBody;
import com.belmeza.viewer.picking.WPickData;
import com.belmeza.viewer.picking.WPickFace;
import com.belmeza.viewer.picking.WPickInfo;
import com.belmeza.viewer.picking.WPickResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.media.opengl.GL;

public final class WVxPiece extends WVxRS {

	private final WGeometricalBody body;
	/**
	 * Starts true, so the first render after creation builds the faces before drawing.
	 */
	private boolean dirty = true;
	private WVxRSListener rsListener;
	private WVxVoxelsRenderer renderer;
	/**
	 * Set by the owning workspace; splitPlane uses it to re-register handles when they swap.
	 */
	private WVxWorkSpace workSpace;

	WVxPiece(WGeometricalBody body, WVxParametric base, float maxChordLength) {
		super(WVxLibrary.newPiece(base.pointer, maxChordLength));
		this.body = body;
		AWRS refSys = body.getRefSys();
		// The listener's constructor pushes the current absolute transform at once, so the handle
		// is placed before any change event arrives.
		rsListener = new WVxRSListener(refSys, this);
		refSys.addRSListener(rsListener);
		setToolColorsEnabled(false);
	}

	WVxPiece(WGeometricalBody body, TriangleShaper shaper, float maxChordLength) {
		// This form registers no reference-system listener and leaves tool colors untouched, so
		// rsListener stays null and removeListeners does nothing for it.
		super(WVxLibrary.newPieceTriShaper(shaper.pointer, maxChordLength));
		this.body = body;
	}

	/**
	 * Wraps an existing handle; the split methods use it for the second output piece.
	 */
	WVxPiece(long pointer, WGeometricalBody body) {
		super(pointer);
		this.body = body;
		AWRS refSys = body.getRefSys();
		rsListener = new WVxRSListener(refSys, this);
		refSys.addRSListener(rsListener);
		setToolColorsEnabled(false);
	}

	public void forceUpdateTransform() {
		rsListener.absoluteTransformChanged(body.getRefSys());
	}

	public void setActive(boolean active) {
		WVxLibrary.Piece_setActive(pointer, active);
	}

	public boolean isActive() {
		return WVxLibrary.Piece_isActive(pointer);
	}

	public WGeometricalBody getBody() {
		return body;
	}

	public void notifyGeometryChanged() {
		dirty = true;
	}

	public boolean isDirty() {
		return dirty;
	}

	/**
	 * A zero handle means no piece is held; the split methods use this to decide whether to mark
	 * this piece dirty.
	 */
	public boolean isEmpty() {
		return pointer == 0;
	}

	/**
	 * Updates the faces shape.
	 */
	public void updateFaces() {
		// false selects a plain update, while refine passes true to subdivide; either way the
		// piece counts as clean afterwards.
		WVxLibrary.Piece_updateFaces(pointer, false);
		dirty = false;
	}

	/**
	 * Subdivides the faces shape.
	 */
	public void refine() {
		WVxLibrary.Piece_updateFaces(pointer, true);
		dirty = false;
	}

	public void render(GL gl, WView viewer) {
		WVxLibrary.Piece_render(pointer, viewer.getRenderContextId());
	}

	public void setSkip(int skip) {
		// The faces are rebuilt right after the value is sent, which also clears the dirty flag.
		WVxLibrary.Piece_setSkip(pointer, skip);
		updateFaces();
	}

	public void createRenderer(Object renderLock, WViewer viewer) {
		// Takes the appearance from parametric geometry data, or a default WAppearance for any
		// other data, and an axis-aligned box from the body's bounds; the body is then hidden,
		// leaving the new renderer to draw the piece.
		IWGeometryData geomData = body.getGeometryData();
		WAppearance appearance;
		if (geomData instanceof WParametricData) {
			appearance = ((WParametricData) geomData).appearance;
		} else {
			appearance = new WAppearance();
		}
		WOBB obb = WOBB.createAxisAligned(body.getBounds());
		renderer = new WVxVoxelsRenderer(renderLock, viewer, this, appearance, obb);
		body.setVisible(false);
	}

	public void disposeRenderer() {
		// Guarded, so repeated calls and pieces without a renderer do nothing.
		if (renderer != null) {
			renderer.detach();
			renderer = null;
		}
	}

	public void removeListeners() {
		// Skipped when no listener was registered or the body has no reference system; clearing
		// rsListener makes later calls return early.
		if (rsListener != null && body.getRefSys() != null) {
			body.getRefSys().removeRSListener(rsListener);
			rsListener = null;
		}
	}

	@Override
	protected void dispose(long pointer) {
		// The viewer is read before disposeRenderer clears renderer, since afterwards it could no
		// longer be found.
		final WViewer viewer = renderer != null ? renderer.getViewer() : null;
		removeListeners();
		disposeRenderer();
		final long handle = pointer;
		// With a viewer and a nonzero handle, freeing runs later as a GL task of the viewer's
		// view; otherwise it runs at once.
		if (viewer != null && handle != 0) {
			IWGLTask task = new IWGLTask() {
				public void execute(GL gl) {
					WVxLibrary.noOp(handle);
					WVxLibrary.disposePiece(handle);
				}
			};
			viewer.getView().executeLater(task);
		} else {
			WVxLibrary.disposePiece(pointer);
		}
	}

	public long getTriangleCount() {
		return WVxLibrary.Piece_getTriangleCount(pointer);
	}

	public long getMemoryUsage() {
		return WVxLibrary.Piece_getMemoryUsage(pointer);
	}

	public void setColor(WColor color) {
		WVxLibrary.Piece_setColor(pointer, color.rgb[0], color.rgb[1], color.rgb[2]);
	}

	public void setToolColorsEnabled(boolean enabled) {
		WVxLibrary.Piece_setToolColorsEnabled(pointer, enabled);
	}

	public boolean isToolColorsEnabled() {
		return WVxLibrary.Piece_isToolColorsEnabled(pointer);
	}

	/**
	 * Splits the Piece into 2 halves.
	 */
	public WVxPiece splitPlane(double normalX, double normalY, double normalZ, double offset, boolean keepOutside, String newId) {
		// Receives the two output handles; index 1 becomes the returned piece.
		long[] outPieces = new long[2];
		boolean result = WVxLibrary.Piece_splitPlane(pointer, keepOutside, normalX, normalY, normalZ, offset, outPieces);
		// A false result returns null before any reference system is cloned.
		if (!result) {
			return null;
		}
		// The clone, renamed to newId, supplies the new piece's body, and that piece's listener
		// pushes the cloned transform into outPieces[1].
		AWRS clonedRS = getBody().getRefSys().clone();
		clonedRS.setId(newId);
		WVxPiece newPiece = new WVxPiece(outPieces[1], clonedRS.getGeometricalBody());
		// If this piece's own handle comes back as the second output, this piece moves to
		// outPieces[0] while the new piece keeps outPieces[1]. The workspace drops that handle and
		// re-adds this piece's new handle under its reference-system id, and the transform is
		// pushed again so outPieces[0] gets this body's transform.
		if (pointer == outPieces[1]) {
			pointer = outPieces[0];
			newPiece.pointer = outPieces[1];
			if (workSpace != null) {
				WVxLibrary.WorkSpace_removePiece(workSpace.pointer, newPiece.pointer);
				WVxLibrary.WorkSpace_addPiece(workSpace.pointer, getBody().getRefSys().getId(), pointer);
			}
			if (rsListener != null) {
				forceUpdateTransform();
			}
		}
		// A zero second handle leaves the dirty flag as it was.
		if (!newPiece.isEmpty()) {
			notifyGeometryChanged();
		}
		return newPiece;
	}

	/**
	 * Splits the Piece
	 */
	public WVxPiece splitProfile(int faceId, W3Vector planeRef1, boolean keepOutside, String newId) {
		long[] outPieces = new long[2];
		// Coordinates are narrowed to float; unlike splitPlane, no handle swap or workspace update
		// is made here.
		boolean result = WVxLibrary.Piece_splitProfile(pointer, faceId, (float) planeRef1.x, (float) planeRef1.y, (float) planeRef1.z, keepOutside, outPieces);
		if (!result) {
			return null;
		}
		AWRS clonedRS = getBody().getRefSys().clone();
		clonedRS.setId(newId);
		WVxPiece newPiece = new WVxPiece(outPieces[1], clonedRS.getGeometricalBody());
		if (!newPiece.isEmpty()) {
			notifyGeometryChanged();
		}
		return newPiece;
	}

	/**
	 * Splits the Piece by a 3D reference point.
	 */
	public WVxPiece split3DPiece(W3Vector planeRef1, boolean keepOutside, String newId) {
		long[] outPieces = new long[2];
		boolean result = WVxLibrary.Piece_splitPiece(pointer, (float) planeRef1.x, (float) planeRef1.y, (float) planeRef1.z, keepOutside, outPieces);
		if (!result) {
			return null;
		}
		AWRS clonedRS = getBody().getRefSys().clone();
		clonedRS.setId(newId);
		WVxPiece newPiece = new WVxPiece(outPieces[1], clonedRS.getGeometricalBody());
		if (!newPiece.isEmpty()) {
			notifyGeometryChanged();
		}
		return newPiece;
	}

	public WVxWorkSpace getWorkSpace() {
		return workSpace;
	}

	public void setWorkSpace(WVxWorkSpace workSpace) {
		this.workSpace = workSpace;
	}

	// ---------------------------------------------------------------------------------------------
	// ---------------------------------------------------------------------------------------------
	// Picking methods
	// ---------------------------------------------------------------------------------------------
	// ---------------------------------------------------------------------------------------------
	public WPickResult pick(WPickInfo pickInfo, double radius) {
		W3Vector pointFar = pickInfo.getPointFar();
		W3Vector pointNear = pickInfo.getPointNear();
		// Seven floats: the near point, the far point, then the radius, all narrowed to float.
		float[] pickInfoData = new float[]{
			(float) pointNear.x, (float) pointNear.y, (float) pointNear.z,
			(float) pointFar.x, (float) pointFar.y, (float) pointFar.z,
			(float) radius
		};

		// Fourteen slots: the hit point (0-2), distance (3), scale (4), then three triangle
		// vertices (5-13).
		float[] pickResultData = new float[14];
		boolean result = WVxLibrary.Piece_pick(pointer, pickInfoData, pickResultData);
		if (!result) {
			return null;
		}

		W3Vector point = new W3Vector(pickResultData[0], pickResultData[1], pickResultData[2]);
		double distance = pickResultData[3];
		double scale = pickResultData[4];
		WPickBody pickBody = new WPickBody(body);
		PiecePickData pickData = new PiecePickData(pickBody, body.getBounds());
		WPickFace pickFace = new WPickFace(pickData);
		pickFace.vertexCount = 3;
		int deltaIdx = 5; // The triangle's three vertices follow the point, distance and scale.
		// Java evaluates initializer elements left to right, so deltaIdx walks slots 5 to 13 in
		// order.
		pickFace.vertices = new W3Vector[]{
			new W3Vector(pickResultData[deltaIdx++], pickResultData[deltaIdx++], pickResultData[deltaIdx++]),
			new W3Vector(pickResultData[deltaIdx++], pickResultData[deltaIdx++], pickResultData[deltaIdx++]),
			new W3Vector(pickResultData[deltaIdx++], pickResultData[deltaIdx++], pickResultData[deltaIdx++])
		};
		// The barycenter is the vertex average; for example, vertices (0,0,0), (3,0,0) and (0,3,0)
		// give (1,1,0).
		pickFace.barycenter = new W3Vector(pickFace.vertices[0]);
		pickFace.barycenter.sum(pickFace.vertices[1]);
		pickFace.barycenter.sum(pickFace.vertices[2]);
		pickFace.barycenter.multiply(1. / 3);
		pickFace.plane = new WPlaneEquation(
				pickFace.vertices[0],
				pickFace.vertices[1],
				pickFace.vertices[2]
		);
		pickData.face = pickFace;

		return new WPickResult(pickData, pickFace, point, distance, scale);
	}

	/**
	 * Pick data holding only the hit triangle; getFaces builds a one-element list on each call,
	 * and dispose drops the face reference.
	 */
	private class PiecePickData extends WPickData {

		private WPickFace face;

		PiecePickData(WPickBody body, WBounds bounds) {
			super(body, bounds);
		}

		@Override
		public void dispose() {
			face = null;
		}

		@Override
		public Iterator<IWFace> getFaces() {
			List<IWFace> facesList = new ArrayList<IWFace>();
			facesList.add(face);
			return facesList.iterator();
		}
	}
}
