package com.belmeza.loader.geom.ifs;

import com.belmeza.geometry.WFaceArray;
import com.belmeza.geometry.parametric.WBox;
import com.belmeza.geometry.parametric.WCone;
import com.belmeza.geometry.parametric.WCylinder;
import com.belmeza.geometry.parametric.WSphere;
import com.belmeza.geometry.visual.WAppearance;
import com.belmeza.geometry.visual.ifs.VIndexedFaceSet;
import com.belmeza.geometry.visual.ifs.VTransform;
import com.belmeza.geometry.visual.ifs.VTransformGroup;
import com.belmeza.io.IWDataSource;
import com.belmeza.loader.geom.IWTextureLoader;
import com.belmeza.loader.geom.iicm.AppearanceAdapter;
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
 * Converts a VRML scene graph into simplified central model that contains
 * only a few node types.
 */
class VRMLSceneConverter extends Traverser {
    private final IWDataSource dataSource;
    private VTransformGroup currentGroup;
    private WAppearance appearance = new WAppearance();
    private IWTextureLoader textureLoader;

    /**
     * Creates a new converter of VRML scene.
     *
     * @param dataSource base data source
     * @param textureLoader texture loader
     */
    VRMLSceneConverter(final IWDataSource dataSource, final IWTextureLoader textureLoader) {
        this.dataSource = dataSource;
        this.textureLoader = textureLoader;
        // A fresh root group is made here; the copy constructor then replaces it with the parent's
        // group.
        this.currentGroup = new VTransformGroup();
    }

    /**
     * Creates converter based on data source and
     * root group of another converter.
     *
     * @param parent converter to copy settings from
     */
    VRMLSceneConverter(final VRMLSceneConverter parent) {
        this(parent.dataSource, parent.textureLoader);
        // Shares the parent's current group, so inline content is added into the group that holds
        // the Inline node.
        this.currentGroup = parent.currentGroup;
    }

    /**
     * Acquires top-level conversion group, after conversion.
     *
     * @return the top-level conversion group
     */
    public VTransformGroup getRootGroup() {
        return currentGroup;
    }

    /**
     * Converts VRML scene into shapes that the parent loader operates with.
     *
     * @param root pw node that represents VRML scene root
     */
    public void convert(final GroupNode root) {
        Node.traverseNode(this, root);
    }

    /**
     * Converts a plain VRML group.
     *
     * @param group pw group node
     */
    protected void tGroup(final Group group) {
        // Saves the parent and restores it after the children, so siblings that follow are added
        // to the right group.
        VTransformGroup parentGroup = currentGroup;
        currentGroup = new VTransformGroup(group.objname);
        parentGroup.getChildren().add(currentGroup);
        tGroupNode(group);
        currentGroup = parentGroup;
    }

    /**
     * Converts a VRML transform group.
     *
     * @param transform pw transform node
     */
    protected void tTransform(final Transform transform) {
        VTransformGroup parentGroup = currentGroup;
        currentGroup = new VTransformGroup(transform.objname);
        // Unlike a plain group, a transform also copies its translation, rotation, scale and
        // centre onto the new group.
        copyTransform(transform, currentGroup.transform);
        parentGroup.getChildren().add(currentGroup);
        tGroupNode(transform);
        currentGroup = parentGroup;
    }

    /**
     * Copies field values from PW transform node into VTransform instance.
     *
     * @param transform PW transform instance
     * @param target target transform to copy into
     */
    private static void copyTransform(final Transform transform, final VTransform target) {
        float[] values = transform.translation.getValue();
        target.translation.setValues(values[0], values[1], values[2]);
        values = transform.center.getValue();
        target.center.setValues(values[0], values[1], values[2]);
        values = transform.rotation.getValue();
        target.rotation.setValues(values[0], values[1], values[2], values[3]);
        values = transform.scale.getValue();
        target.scale.setValues(values[0], values[1], values[2]);
        values = transform.scaleOrientation.getValue();
        target.scaleOrientation.setValues(values[0], values[1], values[2], values[3]);
    }

    /**
     * Loads data from external stream and inserts it into the scene.
     *
     * @param inline Inline node
     */
    protected void tInline(final Inline inline) {
        // Only the first url is used; the others are ignored. An empty url list is skipped.
        String[] urls = inline.url.getValueData();
        if (urls == null || urls.length == 0) {
            return;
        }
        String url = urls[0];

        IWDataSource dataSource = this.dataSource.createChild(url);
        // A child source that cannot be resolved is reported and the Inline is skipped without
        // stopping the traversal.
        if (dataSource == null) {
            System.err.println("[IICM] Inline error: malformed URL");
            return;
        }

        VRMLSceneConverter conv = new VRMLSceneConverter(this);
        VRMLLoader vrbl = new VRMLLoader(textureLoader);
        try {
            vrbl.parseGroup(dataSource, conv);
        } catch (Exception ex) {
            System.err.println("[IICM] Inline error: " + ex.getMessage());
        }
    }

    @SuppressWarnings({"unchecked"})
    protected void tSwitch(final Switch sw) {
        // Only the choice child selected by whichChoice is converted. A child that is not a
        // Switch, Shape, Transform or group node is traversed as it is.
        Vector children = sw.choice.getNodes();
        int which = sw.whichChoice.getValue();
        if (which >= 0 && which < children.size()) {
            Node node = (Node) children.get(which);
            if (node instanceof Switch) tSwitch((Switch) node);
            else if (node instanceof Shape) tShape((Shape) node);
            else if (node instanceof Transform) tTransform((Transform) node);
            else if (node instanceof GroupNode) tGroupNode((GroupNode) node);
            else Node.traverseNode(this, node);
        }
    }

    protected void tAudioClip(final AudioClip audioClip) {
    }

    protected void tSound(final Sound sound) {
    }

    protected void tDirectionalLight(final DirectionalLight dirlight) {
    }

    protected void tPointLight(final PointLight poilight) {
    }

    protected void tSpotLight(final SpotLight spolight) {
    }

    protected void tScript(final Script script) {
    }

    protected void tWorldInfo(final WorldInfo worinfo) {
    }

    protected void tCylinderSensor(final CylinderSensor cylsensor) {
    }

    protected void tPlaneSensor(final PlaneSensor plasensor) {
    }

    protected void tProximitySensor(final ProximitySensor prosensor) {
    }

    protected void tSphereSensor(final SphereSensor spssensor) {
    }

    protected void tTimeSensor(final TimeSensor timsensor) {
    }

    protected void tTouchSensor(final TouchSensor tfhsensor) {
    }

    protected void tVisibilitySensor(final VisibilitySensor visensor) {
    }

    /**
     * Converts a shape, containing appearance and geometric object(s).
     *
     * @param shape original shape node
     */
    protected void tShape(final Shape shape) {
        // The appearance is traversed first so the geometry that follows picks up the appearance
        // just built.
        appearance = new WAppearance();
        Node.traverseNode(this, shape.appearance.getNode()); // Appearance
        Node.traverseNode(this, shape.geometry.getNode()); // Geometry
    }

    /**
     * Converts VRML Box node into triangular mesh.
     *
     * @param box Box node
     */
    protected void tBox(final Box box) {
        float[] curSize = box.size.getValue();
        // The x and y sizes are halved but z is passed in full, and the mesh is then moved down by
        // half its depth. Example: a size of 2 4 6 gives sx 1, sy 2, sz 6 and a shift of -3.
        float sx = curSize[0] * 0.5f;
        float sy = curSize[1] * 0.5f;
        float sz = curSize[2];
        WHMatrix mt = new WHMatrix();
        mt.m23 -= sz * 0.5;
        WBox boxObj = new WBox(sx, sy, sz);
        WFaceArray fmesh = boxObj.createFaceArray();
        fmesh.transformSc(mt);
        addFaceArray(fmesh, box);
    }

    /**
     * Converts VRML Cone node into triangular mesh.
     *
     * @param cone Cone node
     */
    protected void tCone(final Cone cone) {
        double radius = cone.bottomRadius.getValue();
        double height = cone.height.getValue();
        WHMatrix mt = new WHMatrix();
        // Rotates the primitive -90 degrees about x and moves it down by half its height, so the
        // conversion matches the VRML placement of the cone. The same steps are used for the
        // cylinder.
        mt.setRotation(1, 0, 0, -(Math.PI / 2));
        mt.m13 -= height * 0.5;
        WCone coneObj = new WCone(radius, height);
        WFaceArray fmesh = coneObj.createFaceArray();
        fmesh.transformSc(mt);
        addFaceArray(fmesh, cone);
    }

    /**
     * Converts VRML Cylinder node into triangular mesh.
     *
     * @param cylinder Cylinder node
     */
    protected void tCylinder(final Cylinder cylinder) {
        double radius = cylinder.radius.getValue();
        double height = cylinder.height.getValue();
        WHMatrix mt = new WHMatrix();
        mt.setRotation(1, 0, 0, -(Math.PI / 2));
        mt.m13 -= height * 0.5;
        WCylinder cylObj = new WCylinder(radius, height);
        WFaceArray fmesh = cylObj.createFaceArray();
        fmesh.transformSc(mt);
        addFaceArray(fmesh, cylinder);
    }

    protected void tElevationGrid(final ElevationGrid elegrid) {
    }

    protected void tExtrusion(final Extrusion extrusion) {
    }

    protected void tIndexedFaceSet(final IndexedFaceSet ifs) {
        // With ccw FALSE the faces are flipped to counter-clockwise winding.
        boolean discardBackfaces = !ifs.ccw.getValue();
        // The appearance of the current shape is used; it is reset to the default for each shape.
        VIndexedFaceSet result = new FaceSetBuilder(ifs, appearance, discardBackfaces).getFaceSet();
        result.name = ifs.objname;
        currentGroup.getShapes().add(result);
    }

    protected void tIndexedLineSet(final IndexedLineSet idxlnset) {
    }

    protected void tPointSet(final PointSet pointSet) {
    }

    /**
     * Converts VRML Sphere node into triangular mesh.
     *
     * @param sphereNode Sphere node
     */
    protected void tSphere(final Sphere sphereNode) {
        double radius = sphereNode.radius.getValue();
        WSphere sphere = new WSphere(radius);
        WFaceArray fmesh = sphere.createFaceArray();
        addFaceArray(fmesh, sphereNode);
    }

    protected void tText(final Text text) {
    }

    protected void tColor(final Color color) {
    }

    protected void tCoordinate(final Coordinate coordinate) {
    }

    protected void tNormal(final Normal normal) {
    }

    protected void tTextureCoordinate(final TextureCoordinate texCoord) {
    }

    /**
     * Converts VRML appearance.
     *
     * @param appearance Appearance node
     */
    protected void tAppearance(Appearance appearance) {
        Node.traverseNode(this, appearance.material.getNode()); // Material
        // Replaces the current appearance with a new object instead of changing it, so shapes
        // built earlier keep their own appearance.
        this.appearance = AppearanceAdapter.createAppearance(appearance);
        Node textureNode = appearance.texture.getNode();
        // Only ImageTexture is converted; movie and pixel textures leave the texture unset.
        if (textureNode instanceof ImageTexture) {
            this.appearance.texture = AppearanceAdapter.createTexture((ImageTexture)textureNode,
                dataSource, textureLoader);
        }
        textureNode = appearance.textureTransform.getNode();
        if (textureNode != null) {
            // The texture transform is applied after the texture so that it sets values on the new
            // appearance.
            AppearanceAdapter.updateTextureTransform(this.appearance, (TextureTransform)textureNode);
        }
    }

    protected void tFontStyle(final FontStyle fontstyle) {
    }

    protected void tMaterial(final Material material) {
    }

    protected void tImageTexture(final ImageTexture imgtexture) {
    }

    protected void tMovieTexture(final MovieTexture movtexture) {
    }

    protected void tPixelTexture(final PixelTexture pixtexture) {
    }

    protected void tTextureTransform(final TextureTransform textransform) {
    }

    protected void tColorInterpolator(final ColorInterpolator colin) {
    }

    protected void tCoordinateInterpolator(final CoordinateInterpolator co3in) {
    }

    protected void tNormalInterpolator(final NormalInterpolator norin) {
    }

    protected void tOrientationInterpolator(final OrientationInterpolator orin) {
    }

    protected void tPositionInterpolator(final PositionInterpolator poin) {
    }

    protected void tScalarInterpolator(final ScalarInterpolator scalin) {
    }

    protected void tBackground(final Background bgNode) {
    }

    protected void tFog(final Fog fogNode) {
    }

    protected void tNavigationInfo(final NavigationInfo navInfo) {
    }

    protected void tViewpoint(final Viewpoint viewNode) {
    }

    protected void tProtoInstance(final ProtoInstance pi) {
    }

    /**
     * Converts a face array to a {@code VIndexedFaceSet} with the current
     * appearance and adds it to the group contained at this point.
     *
     * @param array triangular array
     * @param node VRML shape that produced the array, for taking name for
     *  the set.
     */
    @SuppressWarnings({"unchecked"})
    private void addFaceArray(final WFaceArray array, final Node node) {
        VIndexedFaceSet result = VIFSConverter.fromFaceArray(array);
        // Copies the current appearance values into the result's own appearance object.
        result.appearance.set(appearance);
        result.name = node.objname;
        currentGroup.getShapes().add(result);
    }
}
