/*
 * Common contract for timeline blocks: report size, take a location, draw, answer hit tests.
 */
package com.belmeza.tnglib.visual.timeline;

import com.belmeza.tnglib.runtime.elements.AWInstruction;

import java.awt.Graphics2D;

public interface ITimeBlock {

    /**
     * Pixels per time unit; a duration of 1000 becomes 50 pixels.
     */
    public static final float TIME_SCALE = 0.05f;

    public float getXSize();

    public float getYSize();

    public void draw(Graphics2D g);

    public AWInstruction getElement();

    public void setLocation(float x, float y);

    ITimeBlock hit(Graphics2D g, float x, float y);
}
