/*
 * Lets the user drag the state's interpolation center. The handler hits and draws at that center
 * scaled by the current transform scale. Dragging writes the cursor position, divided back into
 * unscaled units, into the center, and Ctrl snaps it to lengthStep.
 */
package com.belmeza.te.nodes.panels.manipulators;

import com.sun.opengl.util.texture.Texture;
import com.sun.opengl.util.texture.TextureCoords;
import com.belmeza.matrix.W3Vector;
import com.belmeza.tnglib.runtime.widgets.WGLUtils;

import java.awt.Cursor;
import java.awt.Point;

import javax.media.opengl.GL;

public class RotationCenterHandler extends Handler {

    public RotationCenterHandler(){
        setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
    }

    @Override
    public boolean hit(HandlingState state, W3Vector point, Point screenPoint) {
        double tx=point.x;
        double ty=point.y;
        // The center is stored unscaled, so center (50, 20) at scale (2, 1) is tested at (100,
        // 20), with a tolerance of sensibleArea on each axis.
        double cx= state.getInterpolationCenter().x * state.transform.scale.x;
        double cy= state.getInterpolationCenter().y * state.transform.scale.y;
        double swx= sensibleArea;
        double swy= sensibleArea;
        if(tx > cx - ( swx) && tx < cx +(swx) && ty > cy - (swy) && ty < cy + (swy)) return true;
        return false;
    }

    @Override
    public void updateTransform(HandlingState state, W3Vector origin, W3Vector current) {
        // Undoes the scaling used in hit and render. For example, cursor (102, 23) at scale (2, 1)
        // gives (51, 23), which Ctrl with step 5 snaps to (50, 25).
        position.x = current.x/state.transform.scale.x;
        position.y = current.y/state.transform.scale.y;
        if(state.isCtrlDown()){
            position.x=state.discretizeLength(position.x);
            position.y=state.discretizeLength(position.y);
        }
        state.setInterpolationCenter(position.x, position.y);
    }

    @Override
    public void setBounds(double w, double h) {
    }

    @Override
    public void render(HandlingState transform,GL gl, Texture tex) {
        W3Vector center = transform.getInterpolationCenter();
        float x = (float)(center.x*transform.transform.scale.x) -  sensibleArea / transform.viewScale;
        float y = (float)(center.y*transform.transform.scale.y) -  sensibleArea / transform.viewScale;
        if(tex != null){
            java.awt.Point origin;
            // Only the active flag picks the active cell here; the focused flag is not consulted.
            origin=active?activeTexOrigin:idleTexOrigin;
            gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
            TextureCoords coords=tex.getSubImageTexCoords(origin.x, origin.y, origin.x+16, origin.y+16);
            WGLUtils.renderQuad(gl, x, y, 16.0f/transform.viewScale, 16.0f/transform.viewScale, coords);
        }
        else{
            gl.glColor3fv((active?activeColor:idleColor), 0);
            WGLUtils.renderQuad(gl, x, y, 2* sensibleArea, 2* sensibleArea);
        }
    }
}
