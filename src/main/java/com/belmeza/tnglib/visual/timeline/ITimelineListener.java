/*
 * Declares a callback that receives a selected timeline block.
 */
package com.belmeza.tnglib.visual.timeline;

public interface ITimelineListener {

    public void elementSelected(ITimeBlock block);
}
