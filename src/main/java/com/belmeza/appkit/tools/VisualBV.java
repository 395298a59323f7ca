package com.belmeza.appkit.tools;

import com.belmeza.geometry.WBounds;
import com.belmeza.geometry.bounding.WOBB;
import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.viewer.render.graphics.GObject;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.media.opengl.GL;

/**
 * Outline of a selection's bounds: every added box, placed by its matrix, is drawn dashed, and
 * the world-aligned box around all of them solid. Call {@link #update()} after adding boxes.
 */
public class VisualBV {

    /**
     * Corners of the added boxes in world coordinates, eight per box.
     */
    private final List<W3Vector[]> boxes = new ArrayList<W3Vector[]>();

    private final WBounds total = new WBounds();
    private boolean empty = true;

    /**
     * Drawn only through draw(), which reads the boxes and bounds as of the last update().
     */
    private final GObject gobject = new GObject() {
        @Override
        protected void setBoundingVolume(WOBB box) {
            // not sized from the scene
        }

        @Override
        protected void render(GL gl) {
            draw(gl);
        }
    };

    private final Color boxColor = Color.RED;

    public VisualBV() {
    }

    /**
     * @return the graphic to add to the viewer's graphics utilities
     */
    public GObject getGObject() {
        return gobject;
    }

    /**
     * Removes all boxes.
     */
    public void reset() {
        boxes.clear();
        total.reset();
        empty = true;
    }

    /**
     * Adds a box given in local coordinates and the matrix placing it in the world.
     */
    public void add(WBounds bounds, WHMatrix matrix) {
        if (bounds == null) {
            return;
        }
        W3Vector[] corners = new W3Vector[8];
        for (int i = 0; i < 8; i++) {
            // Bit 0 of i picks the x bound, bit 1 the y bound and bit 2 the z bound; e.g. i = 5
            // (binary 101) gives (xmax, ymin, zmax). drawEdges relies on this order.
            W3Vector c = new W3Vector(
                    (i & 1) == 0 ? bounds.xmin : bounds.xmax,
                    (i & 2) == 0 ? bounds.ymin : bounds.ymax,
                    (i & 4) == 0 ? bounds.zmin : bounds.zmax);
            // With no matrix the corners stay in local coordinates.
            if (matrix != null) {
                c.transform(matrix);
            }
            corners[i] = c;
        }
        boxes.add(corners);
    }

    /**
     * Recomputes the box around all added boxes.
     */
    public void update() {
        total.reset();
        // empty changes only here and in reset(), so boxes added after the last update() are not
        // drawn.
        empty = boxes.isEmpty();
        for (W3Vector[] corners : boxes) {
            for (W3Vector c : corners) {
                total.update(c.x, c.y, c.z);
            }
        }
    }

    private void draw(GL gl) {
        if (empty) {
            return;
        }
        // The Color components are 0 to 255; GL wants 0 to 1.
        gl.glColor3f(boxColor.getRed() / 255f, boxColor.getGreen() / 255f, boxColor.getBlue() / 255f);
        // With a single box only the solid world-aligned box is drawn.
        if (boxes.size() > 1) {
            gl.glLineWidth(1f);
            gl.glEnable(GL.GL_LINE_STIPPLE);
            // Each set bit of the pattern is a drawn pixel, so with factor 1 this gives runs of
            // four pixels on and four off.
            gl.glLineStipple(1, (short) 0x0F0F);
            for (W3Vector[] corners : boxes) {
                drawEdges(gl, corners);
            }
            gl.glDisable(GL.GL_LINE_STIPPLE);
        }
        W3Vector[] outer = new W3Vector[8];
        for (int i = 0; i < 8; i++) {
            outer[i] = new W3Vector(
                    (i & 1) == 0 ? total.xmin : total.xmax,
                    (i & 2) == 0 ? total.ymin : total.ymax,
                    (i & 4) == 0 ? total.zmin : total.zmax);
        }
        gl.glLineWidth(2f);
        drawEdges(gl, outer);
        // Width is set back to 1 so later drawing is not left thick.
        gl.glLineWidth(1f);
    }

    /**
     * Draws the 12 edges: corners whose indices differ in one bit.
     */
    private static void drawEdges(GL gl, W3Vector[] c) {
        gl.glBegin(GL.GL_LINES);
        for (int i = 0; i < 8; i++) {
            for (int bit = 1; bit < 8; bit <<= 1) {
                // Only bits clear in i give a new j, so each edge is drawn once, from its lower to
                // its higher corner: 8 corners times 3 bits, halved, gives 12 edges.
                int j = i | bit;
                if (j != i) {
                    gl.glVertex3d(c[i].x, c[i].y, c[i].z);
                    gl.glVertex3d(c[j].x, c[j].y, c[j].z);
                }
            }
        }
        gl.glEnd();
    }
}
