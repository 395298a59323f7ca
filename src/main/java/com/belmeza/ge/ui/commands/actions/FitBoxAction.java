/*
 * Fits a collision node's box around its children by folding each child geometry into one
 * axis-aligned bounds and turning it into a half-size and a centre. Redo writes those values into
 * the node's BoxProperties, and undo writes back the size and location read in the constructor.
 * Each redo recalculates from the children as they are at that moment.
 */
package com.belmeza.ge.ui.commands.actions;

import com.belmeza.collision.geometries.WGeometryType;
import com.belmeza.geometry.WBounds;
import com.belmeza.collision.geometries.AWGeometry;
import com.belmeza.collision.geometries.WTriMesh;
import com.belmeza.collision.geometries.WCylinder;
import com.belmeza.collision.geometries.WSphere;
import com.belmeza.collision.geometries.WVertex;
import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WHMatrix;

import com.belmeza.ge.domain.CollisionStructureNode;
import com.belmeza.ge.ui.ApplicationContext;
import com.belmeza.ge.ui.support.properties.BoxProperties;

public class FitBoxAction implements IUndoableAction
{
	private final CollisionStructureNode node;

	private final W3Vector originalSize = new W3Vector();
	private final W3Vector originalLocation = new W3Vector();
	private final W3Vector newSize = new W3Vector();
	private final W3Vector newLocation = new W3Vector();
	private boolean calculated = false;

	/**
	 * Constructs <code>FitBoxAction</code>.
	 * 
	 * @param node Collision node whose box is fitted around its children.
	 */
	public FitBoxAction(CollisionStructureNode node)
	{
		this.node = node;
		BoxProperties props = (BoxProperties)node.csProperties;
		// The semi-extent and location are captured at construction, so undo restores the values
		// from before the first redo.
		originalSize.setValues(props.getSemiExt().toW3Vector());
		originalLocation.setValues(props.getLocation().toW3Vector());
	}

	@Override
	public void redo(ApplicationContext context)
	{
		calculateDimensions();
		applyValues(newSize, newLocation);
		context.documentManager.setCollisionModified(true);
		context.actionsManager.actionRedoDone(this);
	}

	@Override
	public void undo(ApplicationContext context)
	{
		// Restores the box's size and location from before the fit.
		applyValues(originalSize, originalLocation);
		context.documentManager.setCollisionModified(true);
		context.actionsManager.actionUndoDone(this);
	}
	
	private void applyValues(W3Vector ext, W3Vector loc)
	{
		BoxProperties props = (BoxProperties)node.csProperties;
		props.getSemiExt().setValues(ext);
		props.getLocation().setValues(loc);
		props.updateBody();
	}
	
	public boolean calculateDimensions()
	{
		int count = node.getChildCount();
		WBounds ext = new WBounds();
		for(int i = 0; i < count; i++)
		{
			AWGeometry geo = node.getChild(i).getCollisionGeometry();

			double rx = 0.0;
			double ry = 0.0;
			double rz = 0.0;

			// Geometry types not listed keep zero extents, so only their translation point is
			// added to the bounds.
			switch(geo.getType())
			{
				case BOX:
				{
					com.belmeza.collision.geometries.WBox box = (com.belmeza.collision.geometries.WBox)geo;
					rx = box.x;
					ry = box.y;
					rz = box.z;
					break;
				}
				case CYLINDER:
				{
					WCylinder cyl = (WCylinder)geo;
					rx = cyl.radius;
					ry = cyl.radius;
					rz = cyl.h;
					break;
				}
				case SPHERE:
				{
					WSphere sphere = (WSphere)geo;
					rx = ry = rz = sphere.radius;
					break;
				}
				case TRIMESH:
				{
					WTriMesh mesh = (WTriMesh)geo;
					WVertex[] verts = mesh.vertices;
					for(WVertex vertex : verts)
					{
						ext.update(vertex.x, vertex.y, vertex.z);
					}
					break;
				}
			}

			// Box, cylinder and sphere use only the translation of their geometry transform,
			// padded by their extents along each axis; trimesh vertices were already added above
			// without any transform.
			if(geo.getType() != WGeometryType.TRIMESH)
			{
				WHMatrix m = geo.getGeomTransform();
				double tx = m.m03;
				double ty = m.m13;
				double tz = m.m23;
				ext.update(tx + rx, ty + ry, tz + rz);
				ext.update(tx - rx, ty - ry, tz - rz);
			}
		}

		// Half the span gives the semi-extent and the midpoint gives the location: for a lone box
		// child with x = 1 at translation x = 10, the bounds run from 9 to 11, giving size.x = 1
		// and location.x = 10.
		newSize.x = Math.abs(ext.xmax - ext.xmin) * 0.5;
		newSize.y = Math.abs(ext.ymax - ext.ymin) * 0.5;
		newSize.z = Math.abs(ext.zmax - ext.zmin) * 0.5;

		newLocation.x = (ext.xmin + ext.xmax) * 0.5;
		newLocation.y = (ext.ymin + ext.ymax) * 0.5;
		newLocation.z = (ext.zmin + ext.zmax) * 0.5;

		return true;
	}
}
