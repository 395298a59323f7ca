/*
 * Lets the user move a reference frame in the viewer, either by dragging it across a box-shaped
 * target or by snapping it onto a picked face of a body. init adds the frame and face graphics to
 * the viewer, showTarget and hideTarget add and remove the target graphic, and dispose removes all
 * three. setTarget sizes and places the target, update moves the frame wherever the mouse line
 * meets it, and setFromFace hands the face to SnapFace. The transform field is a scratch matrix
 * used by both setTarget and setFromFace, and it is the same object SnapFace keeps for snapping,
 * so a later setTarget changes it.
 */
package com.belmeza.appkit.picking.editor;

import com.belmeza.core.elements.WGeometricalBody;
import com.belmeza.geometry.IWFace;
import com.belmeza.geometry.WBounds;
import com.belmeza.geometry.bounding.WOBB;
import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.matrix.WLine;
import com.belmeza.viewer.WViewer;
import com.belmeza.viewer.picking.WPickResult;

import java.awt.event.MouseEvent;

public class ReferenceEditor
{
	private EditingReferenceFrame frame;
	private ReferenceTarget target;
	private TargetGraphic targetGraphic;
	private ReferenceFrameGraphic frameGraphic;
	private SnapFace snapFace;
	private GFace faceGraphic;
	/**
	 * Scratch matrix reused by setTarget and setFromFace; SnapFace holds on to this same object
	 * after setFromFace.
	 */
	private WHMatrix transform = new WHMatrix();

	private CameraUtilities camera;

	//
	// Constructors
	//

	public ReferenceEditor(EditingReferenceFrame frame,
		CameraUtilities camera)
	{
		this.frame = frame;
		this.camera = camera;
		target = new ReferenceTarget();
		snapFace = new SnapFace(camera);
		faceGraphic = new GFace();
		targetGraphic = new TargetGraphic(target);
		frameGraphic = new ReferenceFrameGraphic(frame, camera);
	}

	//
	// Methods
	//

	public void init(WViewer viewer)
	{
		if(viewer != null)
		{
			// The target graphic is not added here; it only appears after showTarget.
			viewer.getGraphicsUtils().add(frameGraphic);
			viewer.getGraphicsUtils().add(faceGraphic);
		}
	}

	public void dispose(WViewer viewer)
	{
		if(viewer != null)
		{
			viewer.getGraphicsUtils().remove(targetGraphic);
			viewer.getGraphicsUtils().remove(frameGraphic);
			viewer.getGraphicsUtils().remove(faceGraphic);
		}
	}

	public void showTarget(WViewer viewer)
	{
		if(viewer != null)
		{
			viewer.getGraphicsUtils().add(targetGraphic);
		}
	}

	public void hideTarget(WViewer viewer)
	{
		if(viewer != null)
		{
			viewer.getGraphicsUtils().remove(targetGraphic);
		}
	}

	public void setTarget(WBounds bounds, WHMatrix transform)
	{
		WOBB box = WOBB.createAxisAligned(bounds);
		// The target size is twice the box's x, y and z, so a box with x = 1.5 gives a target 3
		// wide.
		target.setSize(new W3Vector(2 * box.x, 2 * box.y, 2 * box.z));
		this.transform.setToIdentity();
		// The target is placed at the box centre, and that placement is then combined with the
		// caller's transform.
		this.transform.setTranslation(box.center);
		this.transform.preMultiply(transform);
		target.setTransform(this.transform);
	}

	//
	// Automaton
	//

	public boolean startEditing(MouseEvent event)
	{
		// Editing starts only when the mouse is within 10 of the frame's projected origin, going
		// by CameraUtilities.overlaps.
		boolean hit = CameraUtilities.overlaps(camera.getScreenPoint(null, frame.getAbsTranslation()),
			camera.windowToEyePoint(event.getPoint()), 10);
		return hit;
	}

	public void stopEditing()
	{
		// Restores all three highlights, which setFromFace narrows to the third one.
		frameGraphic.setHighlights(true, true, true);
	}

	public void pick(MouseEvent event, WPickResult pickResult)
	{
	}

	public void update(MouseEvent event, WLine window)
	{
		// A 10-pixel tolerance is converted to a world distance at the target's origin, so the hit
		// test keeps the same screen size at any zoom.
		double screenError = camera.pixelsToWorld(target.getTransform(), new W3Vector(), 10);
		WHMatrix hit;
		if((hit = target.intersect(window, screenError)) != null)
		{
			target.setActive(true);
			// The hit from intersect is turned into an absolute matrix by combining it with the
			// target's transform, and the frame is moved there.
			hit.preMultiply(target.getTransform());
			frame.setAbsMatrix(hit);
		}
		else
		{
			// On a miss the frame keeps its last position; only the target's active flag changes.
			target.setActive(false);
		}
	}

	public void setFromFace(WPickResult pickResult, WLine window)
	{
		// The face graphic is cleared first, so a pick without a body and a face leaves no face
		// shown.
		faceGraphic.setFace(null, null);
		if(pickResult != null)
		{
			WGeometricalBody pickedBody;
			IWFace pickedFace;
			if(((pickedBody = pickResult.body) != null) && ((pickedFace = pickResult.face) != null))
			{
				// The body's absolute transform goes into the shared scratch matrix, and SnapFace
				// uses it to place the face in world space.
				pickedBody.getRefSys().getAbsoluteTransform(transform);
				double unit = pickedBody.getLengthUnitFactor();
				
				frameGraphic.setHighlights(false, false, true);
				snapFace.setFace(pickedFace, unit, transform);
				// The 0.99 is compared with the absolute z component of the face normal to decide
				// how the frame is oriented.
				snapFace.snapReference(frame, window, 0.99);
				faceGraphic.setFace(snapFace, transform);		
			}
		}
	}	
}
