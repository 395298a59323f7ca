/*
 * Builds, once in the constructor, a copy of every shape in a node's subtree re-expressed against
 * the node's absolute transform. Redo swaps the node's children for those copies, and undo puts
 * back the children and the original shape list. The absolute transform comes from the node's path
 * and is passed unchanged down the whole recursion, while the two matrix fields are scratch space
 * overwritten for each shape. Redo always installs the same precomputed list, so later edits to
 * the children are not reflected in it.
 */
package com.belmeza.ge.ui.commands.actions;

import com.belmeza.core.WEnvironment;
import com.belmeza.geometry.visual.ifs.VIndexedFaceSet;
import com.belmeza.matrix.WRMatrix;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.geometry.visual.ifs.VVector;

import com.belmeza.ge.domain.EnvironmentManager;
import com.belmeza.ge.domain.GeometryNode;
import com.belmeza.ge.ui.ApplicationContext;

import java.util.ArrayList;
import java.util.List;

/**
 * A command that flattens a node's subtree by copying the shapes of all
 * descendants into the node itself and removing its children.
 */
public class FlattenAction implements IUndoableAction
{
	private final GeometryNode node;
	private final List<GeometryNode> children;
	private final List<VIndexedFaceSet> originalShapes;
	private final List<VIndexedFaceSet> flattenedShapes;
	private final WHMatrix transform = new WHMatrix();
	private final WRMatrix rotation = new WRMatrix();

	public FlattenAction(GeometryNode node)
	{
		this.node = node;
		// Snapshot of the children taken before any change, reused by every undo and redo.
		children = new ArrayList<GeometryNode>(node.getChildren());
		originalShapes = node.shapes != null ? new ArrayList<VIndexedFaceSet>(node.shapes) : null;
		flattenedShapes = new ArrayList<VIndexedFaceSet>();
		WHMatrix absTransform = new WHMatrix();
		VTransformUpdater.buildAbsTransform(this.node.getPath(), absTransform);
		flattenNode(this.node, flattenedShapes, absTransform);
	}

	/**
	 * Restore the original shapes and children of the node.
	 */
	@Override
	public void undo(ApplicationContext context)
	{
		EnvironmentManager environmentManager = context.environmentManager;
		WEnvironment env = environmentManager.getEnvironment();
		// Sets shapes back to null when the node had none.
		node.shapes = originalShapes;
		for(int i = 0; i < children.size(); i++)
		{
			GeometryNode child = children.get(i);
			// Redo disposed each child from the environment, so each is added back before being
			// reattached.
			child.add(env);
		}
		node.addChildren(children);
		node.update(env, true);
		environmentManager.updateStats();
		context.documentManager.setGeometryModified(true);
		context.actionsManager.actionUndoDone(this);
	}

	/**
	 * Remove the children of the node and replace its shapes
	 * with the flattened copies.
	 */
	@Override
	public void redo(ApplicationContext context)
	{
		EnvironmentManager environmentManager = context.environmentManager;
		WEnvironment env = environmentManager.getEnvironment();
		for(int i = 0; i < children.size(); i++)
		{
			GeometryNode child = children.get(i);
			child.dispose(env);
		}
		node.removeChildren(children);
		node.shapes = flattenedShapes;
		node.update(env, false);
		environmentManager.updateStats();
		context.documentManager.setGeometryModified(true);
		context.actionsManager.actionRedoDone(this);
	}
	
	private void flattenNode(GeometryNode node, List<VIndexedFaceSet> list, WHMatrix m1)
	{
		List<VIndexedFaceSet> shapes = node.shapes;
		if(shapes != null)
		{
			for(VIndexedFaceSet shape : shapes)
			{
				// Points, normals and polygons are deep-copied, so transforming them leaves the
				// source shape untouched.
				VIndexedFaceSet copy = new VIndexedFaceSet(copyVertices(shape.points), copyVertices(shape.normals),
						null, copyPolygons(shape.vertices), shape.appearance.clone());

				// Combine object's transforms: inverse(node) times shape transform maps the vertices
				// into the node frame.
				transform.setValues(m1);
				transform.invert();
				transform.postMultiply(shape.transform);
				
				// Apply the matrix to each vertex
				VVector[] vertices = copy.points;
				int count = vertices.length;
				for(int i = 0; i < count; i++)
					vertices[i].transform(transform);
				
				// Apply the matrix to each normal
				transform.getRotationMatrix(rotation);
				VVector[] normals = copy.normals;
				// Normals get only the rotation part of the combined matrix, since a translation
				// would move a direction; a null normal array is skipped.
				count = normals == null ? 0 : normals.length;
				for (int i = 0; i < count; i++)
				{
					VVector v2 = normals[i];
					float x = v2.x;
					float y = v2.y;
					float z = v2.z;
					
					v2.x = (float)(rotation.m00 * x + rotation.m01 * y + rotation.m02 * z);
					v2.y = (float)(rotation.m10 * x + rotation.m11 * y + rotation.m12 * z);
					v2.z = (float)(rotation.m20 * x + rotation.m21 * y + rotation.m22 * z);					
				}
				
				// Update rotation
				copy.transform.setValues(m1);
				// Giving the copy m1 as its transform cancels the m1 inverse baked into the
				// vertices, so each point ends up where shape.transform placed it; m1's rotation
				// is also appended to the copy's rotation.
				m1.getRotationMatrix(rotation);
				copy.rotation.postMultiply(rotation);
				// Planes and bounds are recomputed from the transformed points.
				copy.calculatePlanes();
				copy.calculateBounds();
				list.add(copy);
			}
		}
		
		// Descendants are visited depth-first after the node's own shapes, all with the same m1,
		// so the list holds the node's own shapes first.
		List<GeometryNode> children = node.getChildren();
		int count = children.size();
		for(int i = 0; i < count; i++)
			flattenNode(children.get(i), list, m1);
	}

	private static VVector[] copyVertices(VVector[] verts)
	{
		// Null arrays, such as absent normals, stay null in the copy.
		if(verts == null)
			return null;
		VVector[] copy = new VVector[verts.length];
		int count = verts.length;
		for(int i = 0; i < count; i++)
			copy[i] = new VVector(verts[i]);
		return copy;
	}

	private static VIndexedFaceSet.Vertex[][] copyPolygons(VIndexedFaceSet.Vertex[][] polygons)
	{
		VIndexedFaceSet.Vertex[][] copy = new VIndexedFaceSet.Vertex[polygons.length][];
		int count1 = polygons.length;
		for(int i = 0; i < count1; i++)
		{
			VIndexedFaceSet.Vertex[] poly = polygons[i];
			copy[i] = new VIndexedFaceSet.Vertex[poly.length];
			VIndexedFaceSet.Vertex[] copyPoly = copy[i];
			int count2 = poly.length;
			for(int j = 0; j < count2; j++)
			{
				VIndexedFaceSet.Vertex face = poly[j];
				copyPoly[j] = face.clone();
			}
		}
		return copy;
	}
}
