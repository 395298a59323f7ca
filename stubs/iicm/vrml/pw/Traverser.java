// Stand-in for the absent iicm.vrml.pw VRML97 parser (no registry serves it); own code, written from
// what the com.belmeza VRML loaders use.
package iicm.vrml.pw;

/**
 * Walks a node tree: Node.traverseNode calls the hook for the node's type. tGroupNode walks a
 * group's children; the hooks for the other grouping nodes may call it to descend.
 */
public abstract class Traverser {
    /** Traverses each child of the group in order. */
    protected void tGroupNode(GroupNode group) {
        for (Node child : group.children.getNodes()) {
            Node.traverseNode(this, child);
        }
    }

    protected abstract void tGroup(Group node);
    protected abstract void tTransform(Transform node);
    protected abstract void tInline(Inline node);
    protected abstract void tSwitch(Switch node);
    protected abstract void tShape(Shape node);
    protected abstract void tAppearance(Appearance node);
    protected abstract void tMaterial(Material node);
    protected abstract void tImageTexture(ImageTexture node);
    protected abstract void tMovieTexture(MovieTexture node);
    protected abstract void tPixelTexture(PixelTexture node);
    protected abstract void tTextureTransform(TextureTransform node);
    protected abstract void tFontStyle(FontStyle node);
    protected abstract void tBox(Box node);
    protected abstract void tCone(Cone node);
    protected abstract void tCylinder(Cylinder node);
    protected abstract void tSphere(Sphere node);
    protected abstract void tElevationGrid(ElevationGrid node);
    protected abstract void tExtrusion(Extrusion node);
    protected abstract void tIndexedFaceSet(IndexedFaceSet node);
    protected abstract void tIndexedLineSet(IndexedLineSet node);
    protected abstract void tPointSet(PointSet node);
    protected abstract void tText(Text node);
    protected abstract void tColor(Color node);
    protected abstract void tCoordinate(Coordinate node);
    protected abstract void tNormal(Normal node);
    protected abstract void tTextureCoordinate(TextureCoordinate node);
    protected abstract void tDirectionalLight(DirectionalLight node);
    protected abstract void tPointLight(PointLight node);
    protected abstract void tSpotLight(SpotLight node);
    protected abstract void tAudioClip(AudioClip node);
    protected abstract void tSound(Sound node);
    protected abstract void tCylinderSensor(CylinderSensor node);
    protected abstract void tPlaneSensor(PlaneSensor node);
    protected abstract void tProximitySensor(ProximitySensor node);
    protected abstract void tSphereSensor(SphereSensor node);
    protected abstract void tTimeSensor(TimeSensor node);
    protected abstract void tTouchSensor(TouchSensor node);
    protected abstract void tVisibilitySensor(VisibilitySensor node);
    protected abstract void tColorInterpolator(ColorInterpolator node);
    protected abstract void tCoordinateInterpolator(CoordinateInterpolator node);
    protected abstract void tNormalInterpolator(NormalInterpolator node);
    protected abstract void tOrientationInterpolator(OrientationInterpolator node);
    protected abstract void tPositionInterpolator(PositionInterpolator node);
    protected abstract void tScalarInterpolator(ScalarInterpolator node);
    protected abstract void tScript(Script node);
    protected abstract void tWorldInfo(WorldInfo node);
    protected abstract void tBackground(Background node);
    protected abstract void tFog(Fog node);
    protected abstract void tNavigationInfo(NavigationInfo node);
    protected abstract void tViewpoint(Viewpoint node);
    protected abstract void tProtoInstance(ProtoInstance node);
}
