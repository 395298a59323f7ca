/*
 * Holds the GL-side state of one geometric body: its absolute transform, visual scale about a
 * center, visibility, shading mode, the shapes built from its buffer data, and a pick body used
 * for culling. updateData rebuilds the shapes from up to two buffer data sets, each tied to one
 * buffer memory slot that is created once and refilled on later updates. The update methods pass a
 * change on to every current shape, and dispose releases the shapes, then the memories, then
 * leaves the scene.
 */
package com.belmeza.viewer.render.body;

import com.belmeza.core.elements.WGeometricalBody;
import com.belmeza.core.elements.WOverlayAppearance;
import com.belmeza.core.elements.WShadingMode;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.matrix.WMathutil;
import com.belmeza.viewer.IWSceneManager;
import com.belmeza.viewer.WGLStats;
import com.belmeza.viewer.buffer.IWBufferDataSource;
import com.belmeza.viewer.buffer.WGLBufferData;
import com.belmeza.viewer.buffer.WGLBufferMemory;
import com.belmeza.viewer.matrix.WGLVector;
import com.belmeza.viewer.picking.WPickBody;
import com.belmeza.viewer.render.WGLRS;
import com.belmeza.viewer.render.material.WGLAppearance;

import java.util.ArrayList;
import java.util.List;

import javax.media.opengl.GL;

public class WGLBody extends WGLRS {
    /**
     * 这个类具有代表性,描述的是"场景对象"
     */
    private final String refSysId;
    public static final boolean USE_DL = true;
    /**
     * One memory per slot of the buffer data passed to updateData; slots are reused across updates
     * and released only in dispose.
     */
    WGLBufferMemory[] memories = new WGLBufferMemory[2];
    private WGLShape[] shapes;
    boolean visible;
    final WGLVector center = new WGLVector();
    final WGLVector scale = new WGLVector(1, 1, 1);
    /**
     * True when any axis scale differs from 1, which makes the shape renderer apply the
     * center-preserving scale and enable normal rescaling.
     */
    boolean scaled = false;
    public final IWSceneManager scene;
    private WPickBody pickBody;
    WShadingMode shadingMode;

    public WGLBody(IWSceneManager scene, WGeometricalBody body) {
        refSysId = body.getRefSys().getId();

        this.scene = scene;
        this.visible = body.isVisible();
        shadingMode = body.getShadingMode();

        WHMatrix matrix = new WHMatrix();
        body.getRefSys().getAbsoluteTransform(matrix);

        // No pick body exists yet, so no moved flag is raised. The scale is stored into the fields
        // and then passed back through setScale to derive scaled.
        setTransform(matrix);
        scale.setValues(body.getVisualScaleX(), body.getVisualScaleY(), body.getVisualScaleZ());
        center.setValues(body.getVisualScaleCenter());
        setScale(scale, center);
    }

    public WPickBody getPickBody() {
        return pickBody;
    }

    public void setTransform(WHMatrix transform) {
        // Marking the pick body moved makes the shape renderer recompute its bounding box before
        // the next visibility test.
        if (pickBody != null) {
            pickBody.moved = true;
        }
        super.setTransform(transform);
    }

    /**
     * Shapes are released before the memories they draw from, and the body is removed from the
     * scene before its pick body and base state go.
     */
    public void dispose(GL gl) {
        //Dispose elements
        disposeShapes(gl);

        //Dispose memories
        for (int i = 0; i < 2; i++) {
            WGLBufferMemory memory = memories[i];
            if (memory != null) {
                memory.dispose(gl);
                memories[i] = null;
            }
        }
        scene.removeBody(this);
        if (pickBody != null) {
            pickBody.dispose();
            pickBody = null;
        }
        super.dispose();
    }

    private void disposeShapes(GL gl) {
        if (shapes != null) {
            for (int i = 0, shapesLen = shapes.length; i < shapesLen; i++) {
                WGLShape shape = shapes[i];
                shape.dispose(gl);
            }

            shapes = null;
        }
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        // Shapes read the new flag when they refresh their shading; with no shapes, the flag is
        // only stored for later use by updateData.
        if (shapes != null) {
            for (int i = 0, shapesLen = shapes.length; i < shapesLen; i++) {
                WGLShape gls = shapes[i];
                gls.refreshShading();
            }
        }
    }

    public void setScale(WGLVector scale, WGLVector center) {
        this.scale.setValues(scale);
        // WMathutil.equals decides closeness to 1, so a scale of (1,1,1) leaves scaled false and
        // rendering skips scaling.
        this.scaled = !WMathutil.equals(scale.x, 1) || !WMathutil.equals(scale.y, 1) || !WMathutil.equals(scale.z, 1);
        this.center.setValues(center);
    }

    public void updateAppearance() {
        if (shapes != null) {
            for (int i = 0, shapesLen = shapes.length; i < shapesLen; i++) {
                WGLShape gls = shapes[i];
                gls.applyAppearance();
            }
        }
    }

    public void updateAppearance(WOverlayAppearance overlay) {
        if (shapes != null) {
            for (int i = 0, shapesLen = shapes.length; i < shapesLen; i++) {
                WGLShape gls = shapes[i];
                gls.applyOverlay(overlay);
            }
        }
    }

    public void updateTransparency(float value) {
        if (shapes != null) {
            for (int i = 0, shapesLen = shapes.length; i < shapesLen; i++) {
                WGLShape gls = shapes[i];
                gls.setTransparency(value);
            }
        }
    }

    public void updateShadingMode(WShadingMode mode) {
        shadingMode = mode;
        if (shapes != null) {
            for (int i = 0, shapesLen = shapes.length; i < shapesLen; i++) {
                WGLShape gls = shapes[i];
                gls.setShadingMode(mode);
            }
        }
    }

    /**
     * 根据缓冲数据重新创建Shape
     *
     * @param gl
     * @param drawDatas
     */
    public void updateData(GL gl, WGLBufferData[] drawDatas, WPickBody pickBody) {
        // Old shapes are always dropped first. A null array leaves the body without shapes and
        // keeps its current pick body.
        disposeShapes(gl);
        if (drawDatas == null) {
            return; //was disposed
        }

        List<WGLShape> list = new ArrayList<WGLShape>();
        // drawDatas needs at least two entries. Each non-null slot keeps its memory, created on
        // first use and refilled with setData afterwards.
        for (int i = 0; i < 2; i++) {
            WGLBufferData glData = drawDatas[i];
            if (glData != null) {
                WGLBufferMemory memory = memories[i];
                if (memory == null) {
                    memory = scene.getBufferManager().newGLBufferMemory(glData, false);
                    memories[i] = memory;
                } else {
                    memory.setData(glData);
                }

                List<IWBufferDataSource> datas = glData.getDataSources();
                // Each data source becomes one shape that shares the slot's memory, with an
                // appearance created by the scene and the body's current shading mode.
                for (int u = 0, size = datas.size(); u < size; u++) {
                    IWBufferDataSource data = datas.get(u);

                    WGLDrawData gldd = data.getDrawData();
                    WGLBufferElement bufferElement = memory.createGLShapeRenderer(gldd);
                    WGLAppearance appearance = scene.createAppearance(gl, gldd.glAppearanceData);
                    WGLShape shape = new WGLShape(this, bufferElement, gldd, appearance, gldd.glAppearanceData.appearance);
                    shape.applyAppearance();
                    shape.setShadingMode(shadingMode);
                    list.add(shape);
                }
            }
        }

        shapes = list.toArray(new WGLShape[list.size()]);

        // Re-applying visibility refreshes the new shapes' shading against the stored flag.
        setVisible(visible);

        // The old pick body is disposed, and the one passed in, possibly null, takes its place.
        if (this.pickBody != null) {
            this.pickBody.dispose();
        }
        this.pickBody = pickBody;
    }

    public String toString() {
        return refSysId;
    }

    public void getStats(WGLStats stats) {
        // The body is counted even without shapes. Triangles use totalTriangleCount, so a quad
        // adds 2.
        stats.bodyCount++;
        if (shapes != null) {
            int bodyTCount = 0;

            int size = shapes.length;
            for (int i = 0; i < size; ++i) {
                bodyTCount += shapes[i].glBufferElement.glDrawData.totalTriangleCount;
            }

            stats.shapeCount += size;
            stats.triangleCount += bodyTCount;

            // Visible totals grow only for bodies whose visible flag is set.
            if (visible) {
                stats.visibleBodyCount++;
                stats.visibleShapeCount += size;
                stats.visibleTriangleCount += bodyTCount;
            }
        }
    }
}
