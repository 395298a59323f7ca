/*
 * Stacks child blocks vertically for instructions that run side by side. Its height is the sum of
 * the children's heights and its width is that of the widest child. setLocation takes the vertical
 * centre of the whole stack and centres each child in its own band. draw outlines the stack in
 * grey, then draws the children, and hit forwards to the children.
 */
package com.belmeza.tnglib.visual.timeline;

import com.belmeza.tnglib.runtime.elements.AWInstruction;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

public class ParallelBlock implements ITimeBlock {

    private float locationX;
    private float locationY;
    private static Color frameColor = new Color(0.7f, 0.7f, 0.7f);
    /**
     * Laid out and drawn top to bottom in insertion order.
     */
    private final List<ITimeBlock> children;

    public ParallelBlock(AWInstruction element) {
        children = new ArrayList<ITimeBlock>();
    }

    public void add(ITimeBlock block) {
        children.add(block);
    }

    @Override
    public float getYSize() {
        float result = 0;
        for (int i = 0, size = children.size(); i < size; i++) {
            ITimeBlock block = children.get(i);
            result += block.getYSize();
        }

        return result;
    }

    @Override
    public float getXSize() {
        // With no children the width is zero.
        float xsize = Float.NEGATIVE_INFINITY;
        for (int i = 0, size = children.size(); i < size; i++) {
            ITimeBlock block = children.get(i);
            float bsize = block.getXSize();
            xsize = bsize > xsize ? bsize : xsize;
        }

        return children.isEmpty() ? 0 : xsize;
    }

    public Point2D getOutPoint() {
        return new Point2D.Float(getXSize(), getYSize() * 0.5f);
    }

    public Point2D getInPoint() {
        return new Point2D.Float(0, getYSize() * 0.5f);
    }

    @Override
    public AWInstruction getElement() {
        // Has no instruction of its own; hit only ever returns children, so callers never receive
        // this block from a hit test.
        return null;
    }

    /*
     * ITimeBlock implementation
     */
    @Override
    public void draw(Graphics2D g) {
        float xsize = getXSize();
        float ysize = getYSize();
        Rectangle2D.Float rect = new Rectangle2D.Float(locationX, locationY - ysize * 0.5f, xsize, ysize);
        // The caller's colour is put back after the grey frame, so it is in effect again when the
        // children draw.
        Color oldColor = g.getColor();

        g.setColor(frameColor);
        g.draw(rect);
        g.setColor(oldColor);

        for (int i = 0, size = children.size(); i < size; i++) {
            ITimeBlock block = children.get(i);
            block.draw(g);
        }
    }

    @Override
    public void setLocation(float x, float y) {
        locationX = x;
        locationY = y;

        // Top edge of the stack; two 20-pixel children at y 50 give startY 30, so the children are
        // centred at 40 and 60.
        float startY = y - getYSize() * 0.5f;
        for (int i = 0, size = children.size(); i < size; i++) {
            ITimeBlock block = children.get(i);
            float vsize = block.getYSize();
            block.setLocation(x, startY + 0.5f * vsize);
            startY += vsize;
        }
    }

    @Override
    public ITimeBlock hit(Graphics2D g, float x, float y) {
        // The first child in insertion order that reports a hit wins.
        for (int i = 0, size = children.size(); i < size; i++) {
            ITimeBlock block = children.get(i);
            ITimeBlock result = block.hit(g, x, y);
            if (result != null) {
                return result;
            }
        }
        return null;
    }
}
