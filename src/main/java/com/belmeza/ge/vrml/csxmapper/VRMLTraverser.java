/*
 * Walks a parsed VRML scene through the Traverser callbacks and turns Box, Sphere, Cylinder, Cone
 * and IndexedFaceSet nodes into collision geometries. Each geometry is wrapped in a
 * WCollisionStructure and appended to one list that getNodes returns. Transform nodes replace
 * currentTransform with the parent's matrix times their local matrix while their children are
 * walked, then restore it, so addShape sees the full accumulated transform. Inline nodes load
 * their resource with a child traverser that shares the list and the current transform. Switch
 * visits only its chosen child, and most other node types have empty overrides and add nothing.
 */
package com.belmeza.ge.vrml.csxmapper;

import com.belmeza.collision.geometries.WBox;
import com.belmeza.geometry.parametric.WCone;
import com.belmeza.collision.geometries.WCylinder;
import com.belmeza.geometry.WFaceArray;
import com.belmeza.collision.geometries.AWGeometry;
import com.belmeza.matrix.WRMatrix;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.matrix.WAxisAngle;
import com.belmeza.collision.geometries.WTriMesh;
import com.belmeza.io.IWDataSource;
import com.belmeza.collision.WCollisionStructure;
import com.belmeza.collision.geometries.WSphere;
import com.belmeza.matrix.W3Vector;


import iicm.vrml.pw.Appearance;
import iicm.vrml.pw.AudioClip;
import iicm.vrml.pw.Background;
import iicm.vrml.pw.Box;
import iicm.vrml.pw.Color;
import iicm.vrml.pw.ColorInterpolator;
import iicm.vrml.pw.Cone;
import iicm.vrml.pw.Coordinate;
import iicm.vrml.pw.CoordinateInterpolator;
import iicm.vrml.pw.Cylinder;
import iicm.vrml.pw.CylinderSensor;
import iicm.vrml.pw.DirectionalLight;
import iicm.vrml.pw.ElevationGrid;
import iicm.vrml.pw.Extrusion;
import iicm.vrml.pw.Fog;
import iicm.vrml.pw.FontStyle;
import iicm.vrml.pw.Group;
import iicm.vrml.pw.GroupNode;
import iicm.vrml.pw.ImageTexture;
import iicm.vrml.pw.IndexedFaceSet;
import iicm.vrml.pw.IndexedLineSet;
import iicm.vrml.pw.Inline;
import iicm.vrml.pw.MFNode;
import iicm.vrml.pw.Material;
import iicm.vrml.pw.MovieTexture;
import iicm.vrml.pw.NavigationInfo;
import iicm.vrml.pw.Node;
import iicm.vrml.pw.Normal;
import iicm.vrml.pw.NormalInterpolator;
import iicm.vrml.pw.OrientationInterpolator;
import iicm.vrml.pw.PixelTexture;
import iicm.vrml.pw.PlaneSensor;
import iicm.vrml.pw.PointLight;
import iicm.vrml.pw.PointSet;
import iicm.vrml.pw.PositionInterpolator;
import iicm.vrml.pw.ProtoInstance;
import iicm.vrml.pw.ProximitySensor;
import iicm.vrml.pw.ScalarInterpolator;
import iicm.vrml.pw.Script;
import iicm.vrml.pw.Shape;
import iicm.vrml.pw.Sound;
import iicm.vrml.pw.Sphere;
import iicm.vrml.pw.SphereSensor;
import iicm.vrml.pw.SpotLight;
import iicm.vrml.pw.Switch;
import iicm.vrml.pw.Text;
import iicm.vrml.pw.TextureCoordinate;
import iicm.vrml.pw.TextureTransform;
import iicm.vrml.pw.TimeSensor;
import iicm.vrml.pw.TouchSensor;
import iicm.vrml.pw.Transform;
import iicm.vrml.pw.Traverser;
import iicm.vrml.pw.Viewpoint;
import iicm.vrml.pw.VisibilitySensor;
import iicm.vrml.pw.WorldInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

//
// VRML TRAVERSER
//
class VRMLTraverser extends Traverser {
	/**
	 * Names geometries whose node has no name, as node_0, node_1 and so on.
	 */
	private int						nodeCounter		= 0;

	/**
	 * Created by the first cone or face set and then reused; each conversion clears its lists
	 * before filling them.
	 */
	private TriMeshConverter		converter;

	private final IWDataSource	resources;
	private final List<WCollisionStructure>	nodes;
	/**
	 * Accumulated matrix of all enclosing Transforms. tTransform swaps in a new object and puts
	 * the parent back afterwards, so the parent's matrix itself is never modified.
	 */
	private WHMatrix					currentTransform;
	/**
	 * Scratch matrix reused by every addShape call.
	 */
	private final WHMatrix			meshTransform	= new WHMatrix();

	VRMLTraverser(IWDataSource resources) {
		this.resources = resources;
		this.nodes = new ArrayList<WCollisionStructure>();
		this.currentTransform = new WHMatrix();
	}

	/**
	 * Used for Inline nodes. The child adds to the same list and starts from the Inline's
	 * enclosing transform, but it has its own converter and a nodeCounter starting again at 0, so
	 * generated names can repeat those of the parent.
	 */
	private VRMLTraverser(VRMLTraverser parent) {
		// share locator, node list and current transform
		this.resources = parent.resources;
		this.nodes = parent.nodes;
		this.currentTransform = parent.currentTransform;
	}

	public List<WCollisionStructure> getNodes() {
		return nodes;
	}

	/**
	 * Node.traverseNode dispatches each node to the matching t* override below.
	 */
	public void traverse(final GroupNode groupNode) {
		Node.traverseNode(this, groupNode);
	}

	/**
	 * Override Token walkers: VRML Specifics
	 */
	@Override
	protected void tTransform(final Transform tf) {
		// Copy of the parent matrix that becomes currentTransform and is post-multiplied by the
		// local matrix before any child is visited.
		WHMatrix xform = new WHMatrix(currentTransform);
		WHMatrix parentTransform = currentTransform;
		currentTransform = xform;

		//
		// get local transform
		//
		float[] t;
		float[] c;
		float[] r;
		float[] sc;
		float[] so;

		double[] translation = new double[3];
		double[] center = new double[3];
		double[] rotation = new double[4];
		double[] scale = new double[3];
		double[] scaleOrientation = new double[4];

		t = tf.translation.getValue();
		translation[0] = t[0];
		translation[1] = t[1];
		translation[2] = t[2];

		c = tf.center.getValue();
		center[0] = c[0];
		center[1] = c[1];
		center[2] = c[2];

		r = tf.rotation.getValue();
		rotation[0] = r[0];
		rotation[1] = r[1];
		rotation[2] = r[2];
		rotation[3] = r[3];

		sc = tf.scale.getValue();
		scale[0] = sc[0];
		scale[1] = sc[1];
		scale[2] = sc[2];

		so = tf.scaleOrientation.getValue();
		scaleOrientation[0] = so[0];
		scaleOrientation[1] = so[1];
		scaleOrientation[2] = so[2];
		scaleOrientation[3] = so[3];

		WHMatrix rotate = new WHMatrix();
		// Rotation fields hold the axis x, y, z followed by the angle, as in VRML.
		rotate.setRotation(new WRMatrix(new WAxisAngle(rotation[0], rotation[1], rotation[2], rotation[3])));

		WHMatrix centerInv;
		WHMatrix s_r = new WHMatrix();
		WHMatrix s_r_inv;
		WHMatrix local = new WHMatrix();

		s_r.setRotation(new WRMatrix(new WAxisAngle(scaleOrientation[0], scaleOrientation[1],
				scaleOrientation[2], scaleOrientation[3])));
		WHMatrix scaleMatrix = new WHMatrix();
		scaleMatrix.m00 = scale[0];
		scaleMatrix.m11 = scale[1];
		scaleMatrix.m22 = scale[2];
		s_r_inv = new WHMatrix(s_r);
		s_r_inv.invert();

		// The factors follow the VRML Transform order: translation, center, rotation, scale
		// orientation, scale, inverse scale orientation and inverse center, each post-multiplied
		// onto local.
		local.translate(new W3Vector(translation));

		local.translate(new W3Vector(center));
		local.postMultiply(rotate);
		local.postMultiply(s_r);
		local.postMultiply(scaleMatrix);
		local.postMultiply(s_r_inv);
		centerInv = new WHMatrix();
		// Translating by center and then inverting gives a translation by minus center.
		centerInv.translate(new W3Vector(center));
		centerInv.invert();
		local.postMultiply(centerInv);
		//
		// transform by local
		//
		xform.postMultiply(local);

		// Children are walked while currentTransform holds the combined matrix.
		tGroupNode(tf);

		// Restoring the parent keeps this node's transform from reaching its siblings.
		currentTransform = parentTransform;
	}

	@Override
	protected void tGroup(Group node) {
		tGroupNode(node);
	}

	@Override
	protected void tInline(final Inline node) {
		// Only the first URL is used.
		final String url[] = node.url.getValueData();
		final IWDataSource inlineLocator = resources.createChild(url[0]);
		// A null child locator is reported and the node adds no geometry.
		if (inlineLocator == null) {
			System.err.println("[IICM] Inline error: malformed URL");
			return;
		}
		// recursively load the inlined model
		final VRMLTraverser inlineTraverser = new VRMLTraverser(this);
		new VRMLCSXLoader();
		try {
			// Geometry from the inlined file goes straight into this traverser's list through the
			// shared reference.
			VRMLCSXLoader.loadNodes(inlineLocator, inlineTraverser);
		} catch (Exception e) {
			// loadNodes rethrows whatever it caught unchanged. Exceptions are logged here and
			// traversal goes on, while Errors propagate.
			System.err.println("[IICM] Inline error: " + e.getMessage());
		}
	}

	@Override
	protected void tSwitch(Switch node) {
		MFNode cNodes = node.choice;
		Vector nodeVector = cNodes.getNodes();
		// Only the child at index whichChoice is visited; -1 or an index past the list selects
		// nothing.
		int which = node.whichChoice.getValue();
		for (int i = 0; i < nodeVector.size(); i++) {
			if (i != which)
				continue;
			Node node_i = (Node) nodeVector.get(i);
			// Switch, Shape and Transform children are called directly, and other nodes go through
			// the generic dispatch.
			if (node_i instanceof Switch)
				tSwitch((Switch) node_i);
			else if (node_i instanceof Shape) {
				tShape((Shape) node_i);
			} else if (node_i instanceof Transform) {
				tTransform((Transform) node_i);
			} else {
				Node.traverseNode(this, node_i);
			}
		}
	}

	/**
	 * This and the following empty overrides cover sound, light, script, info and sensor nodes,
	 * which add nothing to the collision output.
	 */
	@Override
	protected void tAudioClip(AudioClip arg0) {
	}

	@Override
	protected void tSound(Sound arg0) {
	}

	@Override
	protected void tDirectionalLight(DirectionalLight arg0) {
	}

	@Override
	protected void tPointLight(PointLight arg0) {
	}

	@Override
	protected void tSpotLight(SpotLight arg0) {
	}

	@Override
	protected void tScript(Script arg0) {
	}

	@Override
	protected void tWorldInfo(WorldInfo arg0) {
	}

	@Override
	protected void tCylinderSensor(CylinderSensor arg0) {
	}

	@Override
	protected void tPlaneSensor(PlaneSensor arg0) {
	}

	@Override
	protected void tProximitySensor(ProximitySensor arg0) {
	}

	@Override
	protected void tSphereSensor(SphereSensor arg0) {
	}

	@Override
	protected void tTimeSensor(TimeSensor arg0) {
	}

	@Override
	protected void tTouchSensor(TouchSensor arg0) {
	}

	@Override
	protected void tVisibilitySensor(VisibilitySensor arg0) {
	}

	@Override
	protected void tShape(Shape shape) {
		// The appearance is dispatched too, but the appearance, material and texture overrides are
		// empty, so only the geometry produces output.
		Node.traverseNode(this, shape.appearance.getNode());
		Node.traverseNode(this, shape.geometry.getNode());
	}

	@Override
	protected void tBox(Box boxNode) {
		float[] f = boxNode.size.getValue();
		// VRML size is the full edge length; WBox takes half extents, so size 2 gives 1.
		float sx = f[0] * 0.5f;
		float sy = f[1] * 0.5f;
		float sz = f[2] * 0.5f;

		AWGeometry geometry = new WBox(sx, sy, sz);
		addShape(geometry, boxNode.nodeName(), false);
	}

	@Override
	protected void tCone(Cone coneNode) {
		double radius = coneNode.bottomRadius.getValue();
		double height = coneNode.height.getValue();
		// The cone is built as a face array of polygons and then triangulated, with each triangle
		// keeping its face's plane.
		WCone ct = new WCone(radius, height);
		WFaceArray geometry = ct.createFaceArray();
		// add shape
		if (converter == null) {
			converter = new TriMeshConverter();
		}
		final WTriMesh mesh = converter.fromFaceArray(geometry);
		addShape(mesh, coneNode.nodeName(), false);
	}

	@Override
	protected void tCylinder(Cylinder cylNode) {
		double radius = cylNode.radius.getValue();
		double height = cylNode.height.getValue();
		// WCylinder gets half the height, like the box's half extents. flipCoordinates is true so
		// that addShape turns the cylinder's axis onto VRML Y.
		AWGeometry geometry = new WCylinder(radius, 0.5 * height);
		addShape(geometry, cylNode.nodeName(), true);
	}

	/**
	 * Elevation grids, extrusions, line sets, point sets and text produce no geometry.
	 */
	@Override
	protected void tElevationGrid(ElevationGrid arg0) {
	}

	@Override
	protected void tExtrusion(Extrusion arg0) {
	}

	@Override
	protected void tIndexedFaceSet(IndexedFaceSet node) {
		if (converter == null) {
			converter = new TriMeshConverter();
		}
		// ccw false means the faces are clockwise, so the converter reverses each triangle's
		// winding.
		final WTriMesh mesh = converter.fromIndexedFaceSet(node, !node.ccw.getValue());
		addShape(mesh, node.nodeName(), false);
	}

	@Override
	protected void tIndexedLineSet(IndexedLineSet arg0) {
	}

	@Override
	protected void tPointSet(PointSet arg0) {
	}

	@Override
	protected void tSphere(Sphere sphereNode) {
		float rad = sphereNode.radius.getValue();
		// The radius passes through unchanged; placement and scale come from addShape.
		AWGeometry geometry = new WSphere(rad);
		addShape(geometry, sphereNode.nodeName(), false);
	}

	@Override
	protected void tText(Text arg0) {
	}

	@Override
	protected void tColor(Color colorNode) {
	}

	/**
	 * Coordinate nodes need no visit, because tIndexedFaceSet reads the coordinates directly from
	 * the node's coord field.
	 */
	@Override
	protected void tCoordinate(Coordinate arg0) {
	}

	@Override
	protected void tNormal(Normal arg0) {
	}

	@Override
	protected void tTextureTransform(TextureTransform tex) {
	}

	@Override
	protected void tTextureCoordinate(TextureCoordinate arg0) {
	}

	@Override
	protected void tAppearance(Appearance arg0) {
	}

	@Override
	protected void tFontStyle(FontStyle arg0) {
	}

	@Override
	protected void tMaterial(Material mat) {
	}

	@Override
	protected void tImageTexture(ImageTexture arg0) {
	}

	@Override
	protected void tMovieTexture(MovieTexture arg0) {
	}

	@Override
	protected void tPixelTexture(PixelTexture arg0) {
	}

	@Override
	protected void tColorInterpolator(ColorInterpolator arg0) {
	}

	@Override
	protected void tCoordinateInterpolator(CoordinateInterpolator arg0) {
	}

	@Override
	protected void tNormalInterpolator(NormalInterpolator arg0) {
	}

	@Override
	protected void tOrientationInterpolator(OrientationInterpolator arg0) {
	}

	@Override
	protected void tPositionInterpolator(PositionInterpolator arg0) {
	}

	@Override
	protected void tScalarInterpolator(ScalarInterpolator arg0) {
	}

	@Override
	protected void tBackground(Background arg0) {
	}

	@Override
	protected void tFog(Fog arg0) {
	}

	@Override
	protected void tNavigationInfo(NavigationInfo arg0) {
	}

	@Override
	protected void tViewpoint(Viewpoint arg0) {
	}

	/**
	 * Proto instances are not expanded, so geometry defined inside a PROTO is not collected.
	 */
	@Override
	protected void tProtoInstance(ProtoInstance instance) {
	}

	/****************************************************************************
	 * Internal utilities
	 ****************************************************************************
	 */
	private void addShape(final AWGeometry geometry, String name, boolean flipCoordinates) {
		// Extract scale from current transform
		WHMatrix t = currentTransform;
		// Each column norm of the upper 3x3 block is the scale on that axis, e.g. a first column
		// of (0, 2, 0) gives scale.x = 2.
		W3Vector scale = new W3Vector();
		scale.x = new W3Vector(t.m00, t.m10, t.m20).getNorm();
		scale.y = new W3Vector(t.m01, t.m11, t.m21).getNorm();
		scale.z = new W3Vector(t.m02, t.m12, t.m22).getNorm();
		WRMatrix matrix = new WRMatrix();
		t.getRotationMatrix(matrix);
		// Dividing each column by its scale leaves a pure rotation; a zero scale makes these
		// entries NaN or infinite.
		matrix.m00 /= scale.x;
		matrix.m10 /= scale.x;
		matrix.m20 /= scale.x;
		matrix.m01 /= scale.y;
		matrix.m11 /= scale.y;
		matrix.m21 /= scale.y;
		matrix.m02 /= scale.z;
		matrix.m12 /= scale.z;
		matrix.m22 /= scale.z;
		// turn 90 degrees about X so that the geometry's Z axis follows the VRML Y axis
		if (flipCoordinates) {
			double b = matrix.m01;
			double e = matrix.m11;
			double h = matrix.m21;
			matrix.m01 = -matrix.m02;
			matrix.m11 = -matrix.m12;
			matrix.m21 = -matrix.m22;
			matrix.m02 = b;
			matrix.m12 = e;
			matrix.m22 = h;
		}
		meshTransform.setRotation(matrix);
		// Set the translation from current matrix	
		meshTransform.m03 = t.m03 / scale.x;
		meshTransform.m13 = t.m13 / scale.y;
		meshTransform.m23 = t.m23 / scale.z;
		// Apply new transform to the mesh
		geometry.getGeomTransform().setValues(meshTransform);
		// The extracted scale goes to the geometry itself, since the rotation columns set above
		// were normalized.
		geometry.scale(scale);
		// Add geometry reference
		final String objectName = (name == null) ? ("node_" + (nodeCounter++)) : name;
		geometry.setId(objectName);
		// One collision structure is added per geometry node, in traversal order.
		nodes.add(new WCollisionStructure(geometry));
	}
}
