/*
 * Draws one leaf instruction as a horizontal bar whose length is its duration scaled by
 * TIME_SCALE. The part already executed is filled red and the rest blue, each shaded toward light
 * grey at the top. setLocation stores the bar's left edge and vertical centre, and draw turns them
 * into rectangles and edge lines. hit tests against those same rectangles, so it only finds the
 * block after a draw with the current location.
 */
package com.belmeza.tnglib.visual.timeline;

import com.belmeza.tnglib.runtime.elements.AWInstruction;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class BaseBlock implements ITimeBlock {

    private final AWInstruction element;
    
    /**
     * Rebuilt on every draw and read by hit, so before the first draw they are empty rectangles at
     * the origin.
     */
    private Rectangle2D.Float executedRect;
    private Rectangle2D.Float durationRect;
    private Line2D.Float startLine;
    private Line2D.Float endLine;
    
    private GradientPaint executedPaint;
    private GradientPaint barPaint;

    /**
     * Left edge and vertical centre of the bar, set by setLocation.
     */
    public float x0;
    public float y0;    
    /**
     * Height of the slot a block reserves in its parent's layout; the bar itself is only BAR_SIZE
     * tall inside it.
     */
    public static float Y_SIZE = 20;
    public static float BAR_SIZE = 8;

    public static Color BAR_LIGHT_COLOR = new Color(0.9f, 0.9f, 0.9f);
    public static Color BAR_DARK_COLOR = new Color(0.0f, 0.0f, 1.0f);
    public static Color BAR_EXECUTED_DARK_COLOR = new Color(1.0f, 0.0f, 0.0f);
    public static Color LINES_COLOR = new Color(0.0f, 0.0f, 0.0f);

    public BaseBlock(AWInstruction element) {
        this.element = element;
        durationRect = new Rectangle2D.Float();
        executedRect = new Rectangle2D.Float();
        startLine = new Line2D.Float();
        endLine = new Line2D.Float();
    }

    @Override
    public float getYSize() {
        return Y_SIZE;
    }

    @Override
    public float getXSize() {
        return element.getDuration() * TIME_SCALE;
    }

    public Point2D getOutPoint() {
        return new Point2D.Float(element.getDuration() * TIME_SCALE, Y_SIZE * 0.5f);
    }

    public Point2D getInPoint() {
        return new Point2D.Float(0, Y_SIZE * 0.5f);
    }

    @Override
    public AWInstruction getElement() {
        return element;
    }

    /*
     * ITimeBlock implementation
     */
    @Override
    public void draw(Graphics2D g) {
        // Example: execution time 80 and duration 200 give 4 and 10 pixels, so red covers the
        // first 4 pixels and blue the remaining 6.
        float execTimePix = element.getExecutionTime() * TIME_SCALE;
        float durationPix = element.getDuration() * TIME_SCALE;
        // The bar is centred on y0, so with BAR_SIZE 8 it spans y0-4 to y0+4.
        float barTop = y0 - BAR_SIZE * 0.5f;
        float barBottom = barTop + BAR_SIZE;
        float barRight = x0 + durationPix;

        executedRect.setRect(x0, barTop, execTimePix, BAR_SIZE);        
        startLine.setLine(x0, barTop, x0, barBottom);

        durationRect.setRect(x0 + execTimePix, barTop,
                durationPix - execTimePix, BAR_SIZE);
        endLine.setLine(barRight, barTop, barRight, barBottom);

        barPaint = new GradientPaint(
                durationRect.x, durationRect.y + durationRect.height,
                BAR_DARK_COLOR,
                durationRect.x, durationRect.y,
                BAR_LIGHT_COLOR);
        executedPaint = new GradientPaint(
                executedRect.x, executedRect.y + executedRect.height,
                BAR_EXECUTED_DARK_COLOR,
                executedRect.x, executedRect.y,
                BAR_LIGHT_COLOR);
        
        g.setPaint(barPaint);
        g.fill(durationRect);

        // When nothing has executed yet, the zero-width executed rectangle is not filled.
        if (execTimePix != 0) {
            g.setPaint(executedPaint);
            g.fill(executedRect);
        }

        g.setColor(LINES_COLOR);
        g.draw(startLine);
        g.draw(endLine);
    }

    @Override
    public void setLocation(float x, float y) {
        x0 = x;
        y0 = y;
    }

    @Override
    public ITimeBlock hit(Graphics2D g, float x, float y) {
        // Accepts points from the bar's left edge to its right end and within the bar's 8-pixel
        // height, not the whole Y_SIZE slot.
        if (x < executedRect.x || x > durationRect.x + durationRect.width) {
            return null;
        } else if (y < executedRect.y || y > executedRect.y + executedRect.height) {
            return null;
        } else {
            return this;
        }
    }
}
