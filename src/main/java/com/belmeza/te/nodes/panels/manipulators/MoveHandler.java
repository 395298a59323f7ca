/*
 * Drags the whole element. A press strictly inside the pending bounds hits it, and each update
 * writes the offset from the press point into boundsRect x and y. HandlingState.updateTransform
 * later turns that offset into a new translation. It draws nothing of its own.
 */
package com.belmeza.te.nodes.panels.manipulators;

import com.sun.opengl.util.texture.Texture;
import com.belmeza.matrix.W3Vector;

import java.awt.Cursor;
import java.awt.Point;

import javax.media.opengl.GL;

public class MoveHandler extends Handler {

    /**
     * The local point recorded by activate; updateTransform measures from here and does not use
     * its origin argument.
     */
    private W3Vector dragOrigin=new W3Vector();
    private W3Vector delta=new W3Vector();

    public MoveHandler() {
        setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
    }

    @Override
    public boolean hit(HandlingState state, W3Vector point, Point screenPoint) {
        double tx=point.x;
        double ty=point.y;
        if(tx>0 && tx< state.boundsRect.width && ty>0 && ty<state.boundsRect.height) return true;
        return false;
    }

    @Override
    public void updateTransform(HandlingState state, W3Vector origin, W3Vector current) {
        delta.x=current.x-dragOrigin.x;
        delta.y=current.y-dragOrigin.y;

        // To snap with Ctrl, the delta is mapped through the element matrix, each axis is rounded
        // to lengthStep, and the result is mapped back through the inverse.
        if(state.isCtrlDown()){
            delta.transform(state.getElementMatrix());
            delta.x=state.discretizeLength(delta.x);
            delta.y=state.discretizeLength(delta.y);
            delta.transform(state.getElementMatrixInv());
        }

        // With Shift, only the larger axis is kept, so (12, -5) becomes (12, 0); on a tie, y is
        // kept and x is zeroed.
        if(state.isShiftDown()){
            if(Math.abs(delta.x) > Math.abs(delta.y)){
                delta.y=0;
            }
            else{
                delta.x=0;
            }            
        } 
        state.boundsRect.x=(float) delta.x;
        state.boundsRect.y=(float) delta.y;
    }

    @Override
    public void activate(HandlingState state, W3Vector startPoint) {
        super.activate(state, startPoint);
        dragOrigin.setValues(startPoint);
    }

    @Override
    public void setBounds(double w, double h) {
    }

    @Override
    public void render(HandlingState transform,GL gl, Texture tex) {

    }
}
