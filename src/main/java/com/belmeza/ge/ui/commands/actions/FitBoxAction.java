package com.belmeza.ge.ui.commands.actions;

import com.belmeza.CreateCommandType;
import com.belmeza.Extents;
import com.belmeza.Geometry;
import com.belmeza.Mesh;
import com.belmeza.Box;
import com.belmeza.CylinderGeometry;
import com.belmeza.SphereBuilder;
import com.belmeza.Vertex;
import com.belmeza.Vector3;
import com.belmeza.Matrix3;
import com.belmeza.ge.domain.CollisionStructureNode;
import com.belmeza.ge.ui.ApplicationContext;
import com.belmeza.ge.ui.support.properties.BoxProperties;

/**
 * Resizes a collision box so it encloses the collision geometry of the node's children.
 */
public class FitBoxAction implements IUndoableAction
{
	private final CollisionStructureNode node;

	private final Vector3 originalSize = new Vector3();
	private final Vector3 originalLocation = new Vector3();
	private final Vector3 newSize = new Vector3();
	private final Vector3 newLocation = new Vector3();
	private boolean calculated = false;

	/**
	 * Constructs <code>FitBoxAction</code>.
	 * 
	 * @param node Collision node whose box is fitted around its children.
	 */
	public FitBoxAction(CollisionStructureNode node)
	{
		this.node = node;
	}

	@Override
	public void redo(ApplicationContext context)
	{
		// The fit is recomputed on every redo, so the result reflects the children as they are at
		// that time.
		calculateDimensions();
		applyValues(newSize, newLocation);
		context.documentManager.setCollisionModified(true);
		context.actionsManager.actionRedoDone(this);
	}

	@Override
	public void undo(ApplicationContext context)
	{
		// Restores originalSize and originalLocation, which this class never fills, so undo
		// applies zero vectors.
		applyValues(originalSize, originalLocation);
		context.documentManager.setCollisionModified(true);
		context.actionsManager.actionUndoDone(this);
	}
	
	private void applyValues(Vector3 ext, Vector3 loc)
	{
		// The node's properties must be BoxProperties or this cast throws.
		BoxProperties props = (BoxProperties)node.csProperties;
		props.getSemiExt().setValues(ext);
		props.getLocation().setValues(loc);
		props.updateBody();
	}
	
	public boolean calculateDimensions()
	{
		// With no children, the box size and location come from an untouched Extents.
		int count = node.getChildCount();
		Extents ext = new Extents();
		for(int i = 0; i < count; i++)
		{
			Geometry geo = node.getChild(i).getCollisionGeometry();

			double rx = 0.0;
			double ry = 0.0;
			double rz = 0.0;

			switch(geo.getType())
			{
				// Box dimensions are used as offsets on each side of the transform origin.
				case BOX:
				{
					Box box = (Box)geo;
					rx = box.width;
					ry = box.height;
					rz = box.depth;
					break;
				}
				case CYLINDER:
				{
					CylinderGeometry cyl = (CylinderGeometry)geo;
					rx = cyl.radius;
					ry = cyl.radius;
					rz = cyl.height;
					break;
				}
				case SPHERE:
				{
					SphereBuilder sphere = (SphereBuilder)geo;
					rx = ry = rz = sphere.radius;
					break;
				}
				// Mesh vertices are taken directly and are not offset by the geometry transform.
				case TRIMESH:
				{
					Mesh mesh = (Mesh)geo;
					Vertex[] verts = mesh.vertices;
					for(Vertex vertex : verts)
					{
						ext.include(vertex.x, vertex.y, vertex.z);
					}
					break;
				}
			}

			// Primitives add two corners around their translation; rotation is ignored, so rotated
			// shapes may not be fully enclosed.
			if(geo.getType() != CreateCommandType.TRIMESH)
			{
				Matrix3 m = geo.getTransform();
				double tx = m.tx;
				double ty = m.ty;
				double tz = m.tz;
				ext.include(tx + rx, ty + ry, tz + rz);
				ext.include(tx - rx, ty - ry, tz - rz);
			}
		}

		// These are half-extents: a span from -2 to 6 gives size 4 and location 2.
		newSize.x = Math.abs(ext.maxX - ext.minX) * 0.5;
		newSize.y = Math.abs(ext.maxY - ext.minY) * 0.5;
		newSize.z = Math.abs(ext.maxZ - ext.minZ) * 0.5;

		newLocation.x = (ext.minX + ext.maxX) * 0.5;
		newLocation.y = (ext.minY + ext.maxY) * 0.5;
		newLocation.z = (ext.minZ + ext.maxZ) * 0.5;

		return true;
	}
}
