/*
 * Lays child blocks end to end horizontally for instructions that run one after another. Its width
 * is the sum of the children's widths and its height is that of the tallest child. setLocation
 * gives every child the same vertical centre and advances x by each child's width. It also sizes a
 * highlight rectangle, which draw fills behind the children when the block was created
 * highlighted. hit forwards to the children, so it never returns the serial block itself.
 */
package com.belmeza.tnglib.visual.timeline;

import com.belmeza.tnglib.runtime.elements.AWInstruction;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

public class SerialBlock implements ITimeBlock {

    private final List<ITimeBlock> children;
    private AWInstruction element;
    /**
     * Integer pixel box filled in by setLocation; before that call it is empty at the origin.
     */
    private Rectangle highlightRect = new Rectangle();
    private boolean highlighted;

    public SerialBlock(AWInstruction element, boolean highlighted) {
        children = new ArrayList<ITimeBlock>();
        this.element = element;
        this.highlighted = highlighted;
    }

    public void add(ITimeBlock block) {
        children.add(block);
    }

    @Override
    public float getYSize() {
        // With no children this stays 0, the same value that setLocation starts from.
        float ysize = 0;
        for (int i = 0, size = children.size(); i < size; i++) {
            ITimeBlock block = children.get(i);
            float bsize = block.getYSize();
            ysize = bsize > ysize ? bsize : ysize;
        }

        return ysize;
    }

    @Override
    public float getXSize() {
        float result = 0;
        for (int i = 0, size = children.size(); i < size; i++) {
            ITimeBlock block = children.get(i);
            result += block.getXSize();
        }

        return result;
    }

    public Point2D getOutPoint() {
        return new Point2D.Float(getXSize(), getYSize() * 0.5f);
    }

    public Point2D getInPoint() {
        return new Point2D.Float(0, getYSize() * 0.5f);
    }

    @Override
    public AWInstruction getElement() {
        return this.element;
    }

    /*
     * ITimeBlock implementation
     */
    @Override
    public void draw(Graphics2D g) {
        if (highlighted) {
            g.setColor(SystemColor.textHighlight);
            // The fill starts 2 pixels left of the block and is 4 pixels wider than the executed
            // time, leaving 2 pixels of margin on each side; execution time 100 gives 4 + 5 = 9
            // pixels.
            int execTimePix = 4 + (int) (element.getExecutionTime() * ITimeBlock.TIME_SCALE);
            g.fillRect(highlightRect.x, highlightRect.y, execTimePix, highlightRect.height);
        }

        // Children are drawn after the highlight so they paint over it.
        for (int i = 0, size = children.size(); i < size; i++) {
            ITimeBlock block = children.get(i);
            block.draw(g);
        }

    }

    @Override
    public void setLocation(float x, float y) {
        float blockX = x;
        float vsize = 0;
        for (int i = 0, size = children.size(); i < size; i++) {
            ITimeBlock block = children.get(i);
            block.setLocation(blockX, y);
            // Each child starts where the previous one ended, so widths 10 and 6 from x 10 place
            // them at 10 and 20.
            blockX += block.getXSize();
            vsize = Math.max(vsize, block.getYSize());
        }

        // Adds 2 pixels above and below; with a tallest child of 20 at y 20, the highlight spans y
        // 8 to 32, height 24.
        vsize += 4;
        highlightRect.x = (int) x - 2;
        highlightRect.y = (int) (y - vsize * 0.5);
        highlightRect.height = (int) vsize;
    }

    @Override
    public ITimeBlock hit(Graphics2D g, float x, float y) {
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
