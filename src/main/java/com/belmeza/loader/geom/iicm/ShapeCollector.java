/*
 * Walks a VRML scene graph through Traverser callbacks and builds a WShapeGroup tree of WShape
 * objects. Group and Transform nodes push a child group, and Transform also a combined matrix,
 * then restore the previous values after their children, so the fields shapeGroup, transform and
 * appearance describe the node being visited. A Shape resets the appearance, visits its Appearance
 * node and then its geometry. The box, cone, cylinder, sphere and indexed face set handlers build
 * a face array placed by the current matrix and add it with that appearance. Inline nodes are
 * loaded by a nested collector writing into the same group, while lights, sensors, sounds,
 * interpolators, scripts and several geometry types produce nothing.
 */
package com.belmeza.loader.geom.iicm;

import com.belmeza.geometry.WFaceArray;
import com.belmeza.geometry.WShapeGroup;
import com.belmeza.geometry.parametric.WBox;
import com.belmeza.geometry.parametric.WCone;
import com.belmeza.geometry.parametric.WCylinder;
import com.belmeza.geometry.parametric.WSphere;
import com.belmeza.geometry.visual.WAppearance;
import com.belmeza.geometry.visual.WShape;
import com.belmeza.io.IWDataSource;
import com.belmeza.loader.geom.IWTextureLoader;
import com.belmeza.matrix.WHMatrix;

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

import java.util.Vector;

/**
 * Collect all the VRML geometry with its appearance, leaving out
 * lights, fog, and other non-geometry related stuff.
 */
class ShapeCollector extends Traverser {
    /**
     * Source of the scene, used to resolve Inline URLs and texture files.
     */
    private final IWDataSource dataSource;
    private IWTextureLoader textureLoader;
    /**
     * Group that receives shapes for the node being visited; replaced on entering a Group or
     * Transform and restored on leaving it.
     */
    private WShapeGroup shapeGroup;
    /**
     * Accumulated matrix of the enclosing Transform nodes, used by the geometry handlers to place
     * their faces.
     */
    private WHMatrix transform;
    // The current appearance
    private WAppearance appearance;

    ShapeCollector(IWDataSource aDataSource, IWTextureLoader aTextureLoader) {
        appearance = new WAppearance();
        dataSource = aDataSource;
        textureLoader = aTextureLoader;
        shapeGroup = new WShapeGroup();
        transform = new WHMatrix();
    }

    /**
     * Takes the source's current group and matrix references, so an inlined file's shapes land in
     * the group holding the Inline node and under its transform, while the appearance starts
     * fresh.
     */
    ShapeCollector(ShapeCollector source) {
        this(source.dataSource, source.textureLoader);
        shapeGroup = source.shapeGroup;
        transform = source.transform;
    }

    /**
     * Get the shape group result.
     */
    public WShapeGroup getShapeGroup() {
        return shapeGroup;
    }

    /**
     * Traverse a scene graph from the root.
     */
    public void traverseRoot(GroupNode aGroup) {
        Node.traverseNode(this, aGroup);
    }

    protected void tGroup(Group aGroup) {
        // Push the current group
        WShapeGroup parent = shapeGroup;
        // The new group takes the node's objname, so the group tree mirrors the VRML grouping.
        shapeGroup = new WShapeGroup(aGroup.objname);
        parent.getChildren().add(shapeGroup);

        tGroupNode(aGroup);

        // Pop the group
        shapeGroup = parent;
    }

    protected void tTransform(Transform aGroup) {
        // Push the current group
        WShapeGroup parent = shapeGroup;
        WHMatrix parentTransform = transform;
        shapeGroup = new WShapeGroup(aGroup.objname);
        // A new matrix object is built here, so restoring parentTransform afterwards leaves
        // siblings under the parent's matrix.
        transform = new WHMatrix(parentTransform);
        parent.getChildren().add(shapeGroup);

        // The Transform node's own fields are folded in before its children are visited.
        MatrixUtils.updateTransform(transform, aGroup);
        tGroupNode(aGroup);

        // Pop the group
        transform = parentTransform;
        shapeGroup = parent;
    }

    protected void tInline(Inline aGroup) {
        // Only the first URL is tried. An empty url list is skipped.
        String[] urls = aGroup.url.getValueData();
        if (urls == null || urls.length == 0) {
            return;
        }
        String url = urls[0];
        // The URL is resolved against this collector's source, and a null result means it could
        // not be resolved.
        IWDataSource inlineSource = dataSource.createChild(url);
        if (inlineSource != null) {
            ShapeCollector collector = new ShapeCollector(this);
            VRMLLoader loader = new VRMLLoader(textureLoader);
            // Errors in the inlined file are printed and swallowed, so traversal of the outer
            // scene continues.
            try {
                loader.buildGroup(inlineSource, collector);
            } catch (Exception e) {
                System.err.println("[IICM] Inline error: " + e.getMessage());
            }
        } else {
            System.err.println("[IICM] Inline error: malformed URL");
        }
    }

    protected void tSwitch(Switch aGroup) {
        Vector children = aGroup.choice.getNodes();

        // Only the node selected by whichChoice is visited. Other group nodes are traversed as
        // groups, and any remaining node goes through the normal dispatch.
        int which = aGroup.whichChoice.getValue();
        // Negative values such as -1, and values past the last choice, select nothing.
        if (which >= 0 && which < children.size()) {
            Node node = (Node)children.get(which);
            if (node instanceof Switch) {
                tSwitch((Switch)node);
            } else if (node instanceof Shape) {
                tShape((Shape)node);
            } else if (node instanceof Transform) {
                tTransform((Transform)node);
            } else if (node instanceof GroupNode) {
                tGroupNode((GroupNode)node);
            } else {
                Node.traverseNode(this, node);
            }
        }
    }

    // Ignore audio stuff
    protected void tAudioClip(AudioClip aAudioClip) {}
    protected void tSound(Sound aNode) {}

    // Ignore lights
    protected void tDirectionalLight(DirectionalLight aLight) {}
    protected void tPointLight(PointLight aLight) {}
    protected void tSpotLight(SpotLight aLight) {}

    // Ignore scripts
    protected void tScript(Script aScript) {}

    // Ignore other stuff
    protected void tWorldInfo(WorldInfo aLight) {}

    // Ignore sensors
    protected void tCylinderSensor(CylinderSensor aNode) {}
    protected void tPlaneSensor(PlaneSensor aNode) {}
    protected void tProximitySensor(ProximitySensor aNode) {}
    protected void tSphereSensor(SphereSensor aNode) {}
    protected void tTimeSensor(TimeSensor aNode) {}
    protected void tTouchSensor(TouchSensor aNode) {}
    protected void tVisibilitySensor(VisibilitySensor aNode) {}


    /// Geometry nodes
    protected void tShape(Shape aShape) {
        // Appearance is traversed before geometry because the geometry handlers read the
        // appearance field it sets. A shape without Appearance gets a default one.
        appearance = new WAppearance();
        Node.traverseNode(this, aShape.appearance.getNode());
        Node.traverseNode(this, aShape.geometry.getNode());
    }

    protected void tBox(Box aObject) {
        // Half sizes are passed for x and y but the full depth for z, and m23 is lowered by half
        // the depth, e.g. size 2, 4, 6 gives WBox(1, 2, 6) and lowers m23 by 3.
        float[] s = aObject.size.getValue();
        float x2 = 0.5f * s[0];
        float y2 = 0.5f * s[1];
        float z = s[2];
        WHMatrix m = new WHMatrix(transform);
        WHMatrix scale = new WHMatrix();
        scale.m23 -= z * 0.5;
        // The local correction is combined into m, which starts from the current transform.
        m.postMultiply(scale);
        WFaceArray shape = new WBox(x2, y2, z).createFaceArray();
        shape.transformSc(m);
        addShape(shape, aObject);
    }

    protected void tCone(Cone aObject) {
        double radius = aObject.bottomRadius.getValue();
        double height = aObject.height.getValue();
        WHMatrix m = new WHMatrix(transform);
        WHMatrix scale = new WHMatrix();
        // A quarter turn about the x axis, then m13 is lowered by half the height, e.g. height 2
        // lowers it by 1.
        scale.setRotation(1.0, 0.0, 0.0, -Math.PI / 2.0);
        scale.m13 -= height * 0.5;
        m.postMultiply(scale);
        WFaceArray shape = new WCone(radius, height).createFaceArray();
        shape.transformSc(m);
        addShape(shape, aObject);
    }

    protected void tCylinder(Cylinder aObject) {
        double radius = aObject.radius.getValue();
        double height = aObject.height.getValue();
        WHMatrix m = new WHMatrix(transform);
        WHMatrix scale = new WHMatrix();
        // Uses the same rotation and offset as tCone.
        scale.setRotation(1.0, 0.0, 0.0, -Math.PI / 2.0);
        scale.m13 -= height * 0.5;
        m.postMultiply(scale);
        WFaceArray shape = new WCylinder(radius, height).createFaceArray();
        shape.transformSc(m);
        addShape(shape, aObject);
    }

    /**
     * Elevation grids, extrusions, line sets, point sets and text add no shape.
     */
    protected void tElevationGrid(ElevationGrid aObject) {
    }

    protected void tExtrusion(Extrusion aObject) {
    }

    protected void tIndexedFaceSet(IndexedFaceSet aObject) {
        // ccw false means clockwise faces, which the converter reverses.
        boolean reverse = !aObject.ccw.getValue();

        // The converter reads the current appearance and may set the texture box on its texture.
        IndexedFaceSetConverter conv = new IndexedFaceSetConverter(aObject, appearance, transform, reverse);
        WShape shape = conv.getShape();
        // Only the face array is kept; addShape pairs it again with the current appearance.
        addShape(shape.faceArray, aObject);
    }

    protected void tIndexedLineSet(IndexedLineSet aObject) {
    }

    protected void tPointSet(PointSet aObject) {
    }

    protected void tSphere(Sphere aObject) {
        double radius = aObject.radius.getValue();

        WFaceArray shape;
        // No local correction is needed, so the current transform is used directly.
        WHMatrix t = transform;

        shape = new WSphere(radius).createFaceArray();
        shape.transformSc(t);
        addShape(shape, aObject);
    }

    protected void tText(Text aObject) {
    }

    protected void tColor(Color aColor) {
    }

    protected void tCoordinate(Coordinate aPoint) {
    }

    protected void tNormal(Normal aNormal) {
    }

    protected void tTextureCoordinate(TextureCoordinate aPoint) {
    }

    protected void tAppearance(Appearance aObject) {
        Node node = aObject.material.getNode();
        Node.traverseNode(this, node);

        // A new appearance is built per Appearance node and used by the shape's geometry.
        appearance = AppearanceAdapter.createAppearance(aObject);
        node = aObject.texture.getNode();

        // Only ImageTexture is loaded, so movie and pixel textures leave the appearance without a
        // texture.
        if (node instanceof ImageTexture) {
            appearance.texture = AppearanceAdapter.createTexture((ImageTexture)node, dataSource, textureLoader);
        }
        node = aObject.textureTransform.getNode();
        // The texture transform is applied to the appearance just built, after its texture is set.
        if (node != null) {
            AppearanceAdapter.updateTextureTransform(appearance, (TextureTransform)node);
        }
    }

    // Font objects which must be ignored during rendering.
    protected void tFontStyle(FontStyle aObject) {}

    // Materials are read while building the appearance.
    protected void tMaterial(Material aObject) {}

    // Textures are set in the appearance by tAppearance.
    protected void tImageTexture(ImageTexture aTexture) {
    }

    protected void tMovieTexture(MovieTexture aTexture) {}
    protected void tPixelTexture(PixelTexture aTexture) {}
    protected void tTextureTransform(TextureTransform aTransform) {}

    // Ignore interpolators
    protected void tColorInterpolator(ColorInterpolator aInterp) {}
    protected void tCoordinateInterpolator(CoordinateInterpolator aInterp) {}
    protected void tNormalInterpolator(NormalInterpolator aInterp) {}
    protected void tOrientationInterpolator(OrientationInterpolator aInterp) {}
    protected void tPositionInterpolator(PositionInterpolator aInterp) {}
    protected void tScalarInterpolator(ScalarInterpolator aInterp) {}

    // Ignore stuff
    protected void tBackground(Background aBackground) {}
    protected void tFog(Fog aBackground) {}
    protected void tNavigationInfo(NavigationInfo aObject) {}
    protected void tViewpoint(Viewpoint aViewpoint) {}

    /**
     * Prototype instances are not expanded, so their contents add nothing.
     */
    protected void tProtoInstance(ProtoInstance aObject) {
    }

    /**
     * Each added shape is tagged with the VRML node's objname and takes the appearance current at
     * call time.
     */
    private void addShape(WFaceArray array, Node node) {
        if (shapeGroup != null) {
            WShape shape = new WShape(array, appearance);
            shape.id = node.objname;
            shapeGroup.getShapes().add(shape);
        } else {
            System.err.println("Null transform");
        }
    }
}
