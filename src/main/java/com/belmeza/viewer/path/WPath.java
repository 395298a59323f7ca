package com.belmeza.viewer.path;

import com.belmeza.matrix.W3Vector;
import com.belmeza.viewer.render.material.WGLColorUtil;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/**
 * A list of points drawn by WPathManager. Point list access is synchronized because the render
 * thread copies it while other threads edit it.
 */
public class WPath {
    private List<W3Vector> points = new ArrayList<W3Vector>();
    private boolean drawLines = false;
    private boolean ordinalVisible = true;
    private Color color = Color.white;
    /**
     * This is the RGBA copy of color that is handed to GL, so it must be kept in step with color.
     */
    private final float[] pathColor = { 1, 1, 1, 1 };
    private float width = 3;
    private boolean alwaysOnTop = false;

    public synchronized void add(W3Vector point) {
        points.add(point);
    }

    public synchronized void remove(W3Vector point) {
        points.remove(point);
    }

    public synchronized void clear() {
        points.clear();
    }

    /**
     * Appends a snapshot of the points to the caller's list without clearing it first. Callers
     * must clear the list between paths.
     */
    public synchronized void getPoints(List<W3Vector> points) {
        points.addAll(this.points);
    }

    /**
     * @return Returns the ordinalVisible.
     */
    public boolean isOrdinalVisible() {
        return ordinalVisible;
    }

    /**
     * @param ordinalVisible
     *            The ordinalVisible to set.
     */
    public void setOrdinalVisible(boolean ordinalVisible) {
        this.ordinalVisible = ordinalVisible;
    }

    /**
     * @return Returns the drawLines.
     */
    public boolean isDrawLines() {
        return drawLines;
    }

    /**
     * @param drawLines
     *            The drawLines to set.
     */
    public void setDrawLines(boolean drawLines) {
        this.drawLines = drawLines;
    }

    /**
     * @return Returns the color.
     */
    public Color getColor() {
        return color;
    }

    /**
     * @param color
     *            The color to set.
     */
    public void setColor(Color color) {
        // Updating only the field would leave the GL array drawing the old color.
        this.color = color;
        WGLColorUtil.toArray(pathColor, color);
    }

    /**
     * The internal array itself is returned, so writes through it change the drawn color.
     */
    public float[] getPathColor() {
        return pathColor;
    }

    /**
     * @param width
     *            The width to set.
     */
    public void setWidth(float width) {
        this.width = width;
    }

    /**
     * @return Returns the width.
     */
    public float getWidth() {
        return width;
    }

    /**
     * @param alwaysOnTop
     *            The alwaysOnTop to set.
     */
    public void setAlwaysOnTop(boolean alwaysOnTop) {
        this.alwaysOnTop = alwaysOnTop;
    }

    /**
     * @return Returns the alwaysOnTop.
     */
    public boolean isAlwaysOnTop() {
        return alwaysOnTop;
    }
}
