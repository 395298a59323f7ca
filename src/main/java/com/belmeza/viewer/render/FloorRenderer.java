package com.belmeza.viewer.render;

import com.belmeza.geometry.visual.WAppearance;
import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WCoordinateAxis;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.viewer.AWRenderer;
import com.belmeza.viewer.WDisplayLists;
import com.belmeza.viewer.WView;
import com.belmeza.viewer.matrix.WGLMatrix;
import com.belmeza.viewer.render.body.WShapeRenderersGroup;
import com.belmeza.viewer.render.material.WGLMaterial;

import java.awt.Color;

import javax.media.opengl.GL;

/**
 *         Renderer of the floor
 */
public class FloorRenderer extends AWRenderer
{
    private final WDisplayLists displayLists;
    /**
     * Static: setSunPosition on any instance changes the light for all floor renderers, and only
     * takes effect at the next setFrame.
     */
    private static final float[] sunPosition = { 0.f, 0.f, 0.f, 1.f };
    private final float[] reflectionMatrix = new float[16];
    /**
     * Plane coefficients a, b, c, d for glClipPlane; rebuilt from the frame in setFrame.
     */
    private final double[] clipPlane = new double[] { 0., 1., 0., 0. };

    private WShapeRenderersGroup shapeRenderers;
    private WGLMaterial material = new WGLMaterial();
    private final WGLMatrix frameMatrix = new WGLMatrix();
    private final WGLMatrix inverseFrameMatrix = new WGLMatrix();

    private float floorWidth = 1.f;
    private float floorHeight = 1.f;
    private boolean useReflection = false;
    private boolean useShadows = false;
    private boolean useFloor = false;

    public final float[] floorColor = new float[] { 1.f, 1.f, 1.f, .7f };
    public final float[] bottomFloorColor = new float[] { 1.f, 1.f, 1.f, .0f };
    public final float[] shadowColor = new float[] { .0f, .0f, .0f, .7f };
    /**
     * Never assigned here, so it stays false and the grid stencil passes are skipped.
     */
    private boolean useStencil;

    /**
     * Creates (and initialize) a floor renderer.
     * @param displayLists the parent display list
     */
    public FloorRenderer(int layer, WDisplayLists displayLists, WShapeRenderersGroup shapeRenderers)
    {
        super(layer);

        this.displayLists = displayLists;
        this.shapeRenderers = shapeRenderers;

        WAppearance appearance = new WAppearance(Color.WHITE);
        appearance.transparency = .3f;
        material.setAppearance(appearance);
    }

    public boolean isUseReflection()
    {
        return useReflection;
    }

    public void setUseReflection(boolean useReflection)
    {
        this.useReflection = useReflection;
    }

    public boolean isUseShadows()
    {
        return useShadows;
    }

    public void setUseShadows(boolean useShadows)
    {
        this.useShadows = useShadows;
    }

    public boolean isUseFloor()
    {
        return useFloor;
    }

    public void setUseFloor(boolean useFloor)
    {
        this.useFloor = useFloor;
    }

    /**
     * Set a frame, the outcome of the operation is that the position of the floor within
     * the 3D scene will change
     * @param frame the roto-translation matrix associated to the frame containing the floor
     */
    public void setFrame(WHMatrix frame)
    {
        frameMatrix.set(frame);
        inverseFrameMatrix.set(frame);
        inverseFrameMatrix.invert();
        W3Vector zAxis = frame.getColumn(2, new W3Vector());
        // The negated frame z axis is the plane normal for both the clip plane and the shadow
        // projection.
        zAxis.multiply(-1);
        W3Vector origin = frame.getColumn(3, new W3Vector());
        // d makes the plane pass through the frame origin: normal·origin + d = 0.
        double d = -(origin.x * zAxis.x + origin.y * zAxis.y + origin.z * zAxis.z);

        clipPlane[0] = zAxis.x;
        clipPlane[1] = zAxis.y;
        clipPlane[2] = zAxis.z;
        clipPlane[3] = d;
        // The shadow matrix depends on the current sun position, so setSunPosition must precede
        // setFrame to take effect.
        computeReflectionMatrix(reflectionMatrix, sunPosition, origin, zAxis);
    }

    public float getFloorHeight()
    {
        return floorHeight;
    }

    public void setFloorHeight(float floorHeight)
    {
        this.floorHeight = floorHeight;
    }

    public float getFloorWidth()
    {
        return floorWidth;
    }

    public void setFloorWidth(float floorWidth)
    {
        this.floorWidth = floorWidth;
    }

    public void setSunPosition(double x, double y, double z)
    {
        sunPosition[0] = (float)x;
        sunPosition[1] = (float)y;
        sunPosition[2] = (float)z;
        // w = 1 makes the sun a point light rather than a direction.
        sunPosition[3] = 1;
    }

    @Override
    public void render(GL gl, WView view)
    {
        gl.glEnable(GL.GL_DEPTH_TEST);
        gl.glCullFace(GL.GL_BACK);

        view.getCamera().render(gl);
        view.getHeadLight().render(gl);
        // The normal list is drawn first so the reflection and shadows are composited on top of
        // it.
        displayLists.normal.render(gl, view);

        if (useShadows || useReflection)
        {
            gl.glClearStencil(0);
            // The stencil is cleared each frame because the floor marks it with 1 and shadows
            // increment it.
            gl.glClear(GL.GL_STENCIL_BUFFER_BIT);

            if (useFloor)
            {
                // Draw floor to stencil buffer
                gl.glDisable(GL.GL_DEPTH_TEST);
                gl.glColorMask(false, false, false, false);
                gl.glEnable(GL.GL_STENCIL_TEST);
                // Depth and color writes are off, so this pass only sets stencil to 1 where the
                // floor covers.
                gl.glStencilOp(GL.GL_REPLACE, GL.GL_REPLACE, GL.GL_REPLACE);
                gl.glStencilFunc(GL.GL_ALWAYS, 1, 0xFFFFFFFF);
                drawFloorQuad(gl, true);
                // Draw the grid if needed on the quad
                if (useStencil) {
                    gl.glStencilFunc(GL.GL_ALWAYS, 0, 0xFFFFFFFF);
                    drawGrid(gl);
                }
                gl.glColorMask(true, true, true, true); // set this back on
                gl.glEnable(GL.GL_DEPTH_TEST);
            }

            if (useReflection)
            {
                if (useFloor)
                {
                    // Draw the mirror only on the floor
                    gl.glStencilFunc(GL.GL_EQUAL, 1, 0xFFFFFFFF);
                    // Reflected geometry is drawn only on pixels marked with 1 by the floor pass.
                    gl.glStencilOp(GL.GL_KEEP, GL.GL_KEEP, GL.GL_KEEP);
                }
                // Clip the parts of the object below the floor.
                gl.glClipPlane(GL.GL_CLIP_PLANE0, clipPlane, 0);
                gl.glEnable(GL.GL_CLIP_PLANE0);
                // Draw the shape mirrored in the floor plane
                gl.glPushMatrix();
                gl.glMultMatrixf(frameMatrix.values, 0);
                // Mirrors across the floor plane in frame space: to frame, flip z, back to world.
                gl.glScalef(1, 1, -1);
                gl.glMultMatrixf(inverseFrameMatrix.values, 0);
                // The negative scale breaks normal lengths and direction; NORMALIZE restores
                // lighting.
                gl.glEnable(GL.GL_NORMALIZE);
                // The mirror reverses winding, so culling is flipped while the reflection is
                // drawn.
                gl.glCullFace(GL.GL_FRONT); // Temporaly invert culling...
                displayLists.normal.render(gl, view);
                gl.glCullFace(GL.GL_BACK); // Restore culling...
                gl.glDisable(GL.GL_NORMALIZE);
                gl.glPopMatrix();
                gl.glDisable(GL.GL_CLIP_PLANE0);
            }

            if (useShadows)
            {
                // Shadows draw on the floor, above the reflection...
                gl.glDisable(GL.GL_LIGHTING);
                gl.glEnable(GL.GL_BLEND);
                if (useFloor)
                {
                    gl.glStencilFunc(GL.GL_EQUAL, 1, 0xFFFFFFFF); // Draw over the floor
                }
                else
                {
                    // Without a floor the stencil was cleared to 0, so the shadow can land
                    // anywhere.
                    gl.glStencilFunc(GL.GL_EQUAL, 0, 0xFFFFFFFF); // Draw over the entire screen
                    gl.glEnable(GL.GL_STENCIL_TEST);
                }
                // Incrementing on pass means a second shadow polygon on the same pixel fails the
                // EQUAL test, preventing double blending.
                gl.glStencilOp(GL.GL_KEEP, GL.GL_KEEP, GL.GL_INCR);
                gl.glEnable(GL.GL_STENCIL_TEST);
                // Draw the shadows
                gl.glPushMatrix();
                gl.glMultMatrixf(reflectionMatrix, 0);
                gl.glColor4fv(shadowColor, 0);
                // Materials are off so every shadow is drawn in shadowColor; they are restored
                // right after.
                shapeRenderers.setUseMaterial(false);
                displayLists.normal.render(gl, view);
                shapeRenderers.setUseMaterial(true);
                gl.glPopMatrix();
            }
        }

        gl.glDisable(GL.GL_STENCIL_TEST);
        gl.glEnable(GL.GL_DEPTH_TEST);
        gl.glDisable(GL.GL_LIGHTING);

        if (useFloor)
        {
            if (useStencil) {
                gl.glClearStencil(0);
                gl.glClear(GL.GL_STENCIL_BUFFER_BIT);
                // Draw grid to stencil buffer
                gl.glDisable(GL.GL_DEPTH_TEST);
                gl.glColorMask(false, false, false, false);
                gl.glEnable(GL.GL_STENCIL_TEST);
                gl.glStencilOp(GL.GL_REPLACE, GL.GL_REPLACE, GL.GL_REPLACE);
                gl.glStencilFunc(GL.GL_ALWAYS, 1, 0xFFFFFFFF);
                drawGrid(gl);
                gl.glColorMask(true, true, true, true); // set this back on
                gl.glEnable(GL.GL_DEPTH_TEST);

                gl.glStencilFunc(GL.GL_EQUAL, 0, 0xFFFFFFFF); // Draw the floor outside the grid lines
                gl.glStencilOp(GL.GL_KEEP, GL.GL_KEEP, GL.GL_KEEP);
            }

            gl.glPushAttrib(GL.GL_POLYGON_BIT);
            // A negative offset pulls the floor toward the viewer to avoid z-fighting with
            // geometry on the plane.
            gl.glPolygonOffset(-2.0f, -1.0f);
            gl.glEnable(GL.GL_POLYGON_OFFSET_FILL);
            gl.glEnable(GL.GL_BLEND);
            gl.glColor4fv(floorColor, 0);
            drawFloorQuad(gl, true);
            // The underside is drawn only when its color has non-zero alpha.
            if (bottomFloorColor[3] > .0f)
            {
                gl.glColor4fv(bottomFloorColor, 0);
                drawFloorQuad(gl, false);
            }
            gl.glDisable(GL.GL_POLYGON_OFFSET_FILL);
            gl.glPopAttrib();

            if (useStencil) {
                gl.glDisable(GL.GL_STENCIL_TEST);
            }
        }

        gl.glDisable(GL.GL_BLEND);
        gl.glEnable(GL.GL_LIGHTING);
        displayLists.other.render(gl, view);
        // Transparent geometry goes last so it blends over the floor and opaque bodies.
        displayLists.trasparent.render(gl, view);
    }

    /**
     * With overridesCulling false, front faces are culled so only the underside is drawn; enable
     * bits are saved and restored.
     */
    private void drawFloorQuad(GL gl, boolean overridesCulling)
    {
        if (!overridesCulling) {
            gl.glPushAttrib(GL.GL_ENABLE_BIT);
            gl.glCullFace(GL.GL_FRONT);
        }
        gl.glPushMatrix();
        gl.glMultMatrixf(frameMatrix.values, 0);
        // The quad is scaled to the floor size in frame space; drawGrid treats floorWidth and
        // floorHeight as half-extents.
        gl.glScaled(floorWidth, floorHeight, 1.);
        WRenderUtils.drawQuad(gl);
        gl.glPopMatrix();
        if (!overridesCulling) gl.glPopAttrib();
    }

    private void drawGrid(GL gl) {
        gl.glPushMatrix();
        gl.glMultMatrixf(frameMatrix.values, 0);
        gl.glLineWidth(1.0f);
        gl.glBegin(GL.GL_LINES);
        // Ten steps per half-extent give 20 lines per axis; float accumulation may add or drop the
        // last line.
        for (float i = -floorWidth; i < floorWidth; i+=floorWidth/10.0f)
        {
            gl.glVertex3f(i,-floorHeight,0.0f);
            gl.glVertex3f(i,floorHeight,0.0f);
        }
        for (float i = -floorHeight; i < floorHeight; i+=floorHeight/10.0f)
        {
            gl.glVertex3f(-floorWidth,i,0.0f);
            gl.glVertex3f(floorWidth,i,0.0f);
        }
        gl.glEnd();
        gl.glLineWidth(1.0f);
        gl.glPopMatrix();
    }

    /**
     * Compute the matrix projecting geometry from the light position onto an arbitrary plane
     * defined by a point in the plane and a normal of the plane.
     * @param matrix the 16 float array to be filled in.
     * @param lightPosition the light position
     * @param pointInPlane a point in the plane
     * @param normal a normal of the plane (does not have to be normalized)
     */
    private static void computeReflectionMatrix(float[] matrix, float[] lightPosition, W3Vector pointInPlane, W3Vector normal)
    {
        // Builds a planar projection from the light onto the plane through pointInPlane with the
        // given normal, written in column-major order for glMultMatrixf.
        float lightDotPlane = (float)(normal.x * lightPosition[0] + normal.y * lightPosition[1] + normal.z * lightPosition[2]);
        // m30 is n·P - n·L, so the diagonal terms equal n·P as required by the plane projection.
        float m30 = (float)(pointInPlane.x * normal.x + pointInPlane.y * normal.y + pointInPlane.z * normal.z - lightDotPlane);

        matrix[0] = (float)(normal.x * lightPosition[0] + m30);
        matrix[4] = (float)(normal.y * lightPosition[0]);
        matrix[8] = (float)(normal.z * lightPosition[0]);
        matrix[12] = (-lightPosition[0] * m30 - lightPosition[0] * lightDotPlane);

        matrix[1] = (float)(normal.x * lightPosition[1]);
        matrix[5] = (float)(normal.y * lightPosition[1] + m30);
        matrix[9] = (float)(normal.z * lightPosition[1]);
        matrix[13] = (-lightPosition[1] * m30 - lightPosition[1] * lightDotPlane);

        matrix[2] = (float)(normal.x * lightPosition[2]);
        matrix[6] = (float)(normal.y * lightPosition[2]);
        matrix[10] = (float)(normal.z * lightPosition[2] + m30);
        matrix[14] = (-lightPosition[2] * m30 - lightPosition[2] * lightDotPlane);

        matrix[3] = (float)(normal.x);
        matrix[7] = (float)(normal.y);
        matrix[11] = (float)(normal.z);
        matrix[15] = (-lightDotPlane);
    }

    /**
     * Given a WCoordinateAxis, return a label for the plane perpendicular to it that
     * lies in the origin of the global frame.
     *
     * @param normal the WCoordinateAxis for which a floor plane is defined
     * @return the associated plane
     */
    public static String getFloorPlane(WCoordinateAxis normal)
    {
        switch (normal)
        {
            case X:
                return "YZ";
            case Y:
                return "XZ";
            case Z:
                return "XY";
        }

        // Unreachable for the three enum values; returned only if the switch finds no case.
        return "";
    }
}
