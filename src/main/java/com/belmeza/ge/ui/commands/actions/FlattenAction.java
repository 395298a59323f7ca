package com.belmeza.ge.ui.commands.actions;

import com.belmeza.Environment;
import com.belmeza.FaceIndex;
import com.belmeza.Matrix;
import com.belmeza.Matrix3;
import com.belmeza.Normal3;
import com.belmeza.Shape2;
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
	private final List<Shape2> originalShapes;
	private final List<Shape2> flattenedShapes;
	private final Matrix3 transform = new Matrix3();
	private final Matrix rotation = new Matrix();

	public FlattenAction(GeometryNode node)
	{
		this.node = node;
		// The children and shapes are copied now, so undo and redo can swap between the two
		// states.
		children = new ArrayList<GeometryNode>(node.getChildren());
		originalShapes = node.shapes != null ? new ArrayList<Shape2>(node.shapes) : null;
		flattenedShapes = new ArrayList<Shape2>();
		Matrix3 absTransform = new Matrix3();
		// Starts from the node's absolute transform so the flattened shapes carry world placement.
		VTransformUpdater.buildAbsTransform(this.node.getPath(), absTransform);
		// The flattened copies are built once, in the constructor, and the same list is reused by
		// every redo.
		flattenNode(this.node, flattenedShapes, absTransform);
	}

	/**
	 * Restore the original shapes and children of the node.
	 */
	@Override
	public void undo(ApplicationContext context)
	{
		EnvironmentManager environmentManager = context.environmentManager;
		Environment env = environmentManager.getEnvironment();
		// Puts back the original shapes list, which may be null.
		node.shapes = originalShapes;
		for(int i = 0; i < children.size(); i++)
		{
			GeometryNode child = children.get(i);
			// Children must rejoin the environment before they are reattached to the node.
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
		Environment env = environmentManager.getEnvironment();
		for(int i = 0; i < children.size(); i++)
		{
			GeometryNode child = children.get(i);
			// Children are disposed from the environment before they are detached from the node.
			child.dispose(env);
		}
		node.removeChildren(children);
		node.shapes = flattenedShapes;
		node.update(env, false);
		environmentManager.updateStats();
		context.documentManager.setGeometryModified(true);
		context.actionsManager.actionRedoDone(this);
	}
	
	/**
	 * Adds a transformed deep copy of every shape in this node and its descendants to list, depth
	 * first.
	 */
	private void flattenNode(GeometryNode node, List<Shape2> list, Matrix3 m1)
	{
		List<Shape2> shapes = node.shapes;
		if(shapes != null)
		{
			for(Shape2 shape : shapes)
			{
				// Vertices, normals and polygons are deep-copied so the originals stay usable for
				// undo; the third argument is passed as null.
				Shape2 copy = new Shape2(copyVertices(shape.vertices), copyVertices(shape.normals),
						null, copyPolygons(shape.polygons), shape.attributes.copy());

				// Combine object's transforms
				transform.set(m1);
				// The identity reset overwrites m1, so each vertex is transformed by the shape
				// transform alone.
				transform.setIdentity();
				transform.multiply(shape.transform);
				
				// Apply the matrix to each vertex
				Matrix3 m2 = transform;
				Normal3[] vertices = copy.vertices;
				int count = vertices.length;
				for(int i = 0; i < count; i++)
					vertices[i].transform(m2);
				
				// Apply the matrix to each normal
				m2.applyMatrix(rotation);
				Normal3[] normals = copy.normals;
				count = normals.length;
				Matrix m3 = rotation;
				for (int i = 0; i < count; i++)
				{
					Normal3 v2 = normals[i];
					float x = v2.x;
					float y = v2.y;
					float z = v2.z;
					
					// Normals are rotated with the 3x3 part only; translation does not apply to
					// directions.
					v2.x = (float)(m3.m00 * x + m3.m01 * y + m3.m02 * z);
					v2.y = (float)(m3.m10 * x + m3.m11 * y + m3.m12 * z);
					v2.z = (float)(m3.m20 * x + m3.m21 * y + m3.m22 * z);					
				}
				
				// Update rotation
				copy.transform.set(m1);
				// The rotation field is shared and overwritten for every shape, so it is only
				// valid for the current shape.
				m1.applyMatrix(rotation);
				copy.rotation.multiply(rotation);
				copy.updateNormals();
				copy.updateBounds();
				list.add(copy);
			}
		}
		
		List<GeometryNode> children = node.getChildren();
		int count = children.size();
		// Descendants receive the same m1 object that this level has already used.
		for(int i = 0; i < count; i++)
			flattenNode(children.get(i), list, m1);
	}

	private static Normal3[] copyVertices(Normal3[] verts)
	{
		// A null array, such as absent normals, stays null in the copy.
		if(verts == null)
			return null;
		Normal3[] copy = new Normal3[verts.length];
		int count = verts.length;
		for(int i = 0; i < count; i++)
			copy[i] = new Normal3(verts[i]);
		return copy;
	}

	private static FaceIndex[][] copyPolygons(FaceIndex[][] polygons)
	{
		// Polygons must not be null; each face index is copied separately.
		FaceIndex[][] copy = new FaceIndex[polygons.length][];
		int count1 = polygons.length;
		for(int i = 0; i < count1; i++)
		{
			FaceIndex[] poly = polygons[i];
			copy[i] = new FaceIndex[poly.length];
			FaceIndex[] copyPoly = copy[i];
			int count2 = poly.length;
			for(int j = 0; j < count2; j++)
			{
				FaceIndex face = poly[j];
				copyPoly[j] = face.copy();
			}
		}
		return copy;
	}
}
