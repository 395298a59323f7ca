/*
 * Provides the abstract base for an on-screen manipulator that changes one element. Each subclass
 * decides whether a point in element-local coordinates hits it, turns a drag into changes on a
 * shared HandlingState, and draws itself with OpenGL. Callers call activate with the drag start
 * point, then updateTransform while dragging, then deactivate. The active and focused flags choose
 * which texture cell or color render uses.
 */
package com.belmeza.te.nodes.panels.manipulators;

import com.sun.opengl.util.texture.Texture;
import com.belmeza.matrix.W3Vector;

import java.awt.Cursor;
import java.awt.Point;

import javax.media.opengl.GL;

public abstract class Handler {

    /**
     * The reference is final, so getPosition always returns this same vector, which subclasses
     * update in place.
     */
    final W3Vector position = new W3Vector();
    private Cursor cursor;
    protected float sensibleArea;
    protected boolean active;
    protected boolean focused;

    /**
     * Top-left pixel of the 16x16 atlas cell drawn while active; the setters move this Point in
     * place rather than replacing it.
     */
    protected java.awt.Point activeTexOrigin=new java.awt.Point(16,0);
    protected java.awt.Point idleTexOrigin=new java.awt.Point(0,0);
    /**
     * RGBA colors for drawing without a texture; glColor3fv reads only the first three components
     * from offset 0.
     */
    protected float[] idleColor={0.5f, 0.5f, 0.5f, 0f};
    protected float[] activeColor={1f, 0f, 0f, 0f};

    Handler(){
        cursor=Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);

    }

    public void setCursor(Cursor cursor) {
        this.cursor = cursor;
    }

    public Cursor getCursor(){
        return cursor;
    }

    public W3Vector getPosition() {
        return position;
    }

    public abstract void setBounds(double w, double h);

    public void setSensibleArea(float sensibleArea) {
        this.sensibleArea = sensibleArea;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isFocused() {
        return focused;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    /**
     * The base only raises the flag; overrides call it first and then record what they need from
     * startPoint or state.
     */
    public void activate(HandlingState state, W3Vector startPoint){
        active=true;
    }

    public void deactivate(){
        active=false;
    }

    public abstract boolean hit(HandlingState state, W3Vector local, java.awt.Point screen);

    public abstract void updateTransform(HandlingState state, W3Vector origin, W3Vector current);

    public abstract void render(HandlingState state,GL gl, Texture tex);

    public java.awt. Point getActiveTexOrigin() {
        return activeTexOrigin;
    }

    public void setActiveTexOrigin(int x, int y) {
        this.activeTexOrigin.setLocation(x, y);
    }

    public java.awt. Point getIdleTexOrigin() {
        return idleTexOrigin;
    }

    public void setIdleTexOrigin(int x, int y) {
        this.idleTexOrigin.setLocation(x, y);
    }
}
