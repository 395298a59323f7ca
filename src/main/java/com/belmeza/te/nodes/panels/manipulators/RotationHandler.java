/*
 * Draws and hit-tests one of four rotation grips placed around a transformed item, and turns
 * pointer drags on a grip into a rotation angle. A Type fixes where the grip sits as fractions of
 * the item's bounds, and also its offset angle. setType passes that angle to setOffsetAngle, which
 * recomputes the unit direction along which the grip is pushed out by distance. setBounds places
 * the grip only after a type is set. hit, render and updateTransform all read the same position,
 * scale, direction and distance, so they agree on where the grip is.
 */
package com.belmeza.te.nodes.panels.manipulators;

import com.sun.opengl.util.texture.Texture;
import com.sun.opengl.util.texture.TextureCoords;
import com.belmeza.matrix.W3Vector;
import com.belmeza.tnglib.runtime.widgets.WGLUtils;

import java.awt.Point;

import javax.media.opengl.GL;

public class RotationHandler extends Handler {

    /**
     * Each constant gives the grip's offset angle in radians and its place as fractions of width
     * and height. For ROTATION_N the grip sits at (0.5 w, 0), and its direction (cos π/2, −sin
     * π/2) = (0, −1) pushes it distance units toward smaller y.
     */
    public enum Type {

        ROTATION_N(Math.PI / 2.0, 0.5, 0.0),
        ROTATION_E(0.0, 1.0, 0.5),
        ROTATION_S(-Math.PI / 2.0, 0.5, 1.0),
        ROTATION_W(-Math.PI, 0.0, 0.5);

        private final double offsetAngle;
        private final double kWidth;
        private final double kHeight;

        Type(double offsetAngle, double kWidth, double kHeight) {
            this.offsetAngle = offsetAngle;
            this.kWidth = kWidth;
            this.kHeight = kHeight;
        }
    }

    private double offsetAngle = 0.0;

    private W3Vector direction = new W3Vector(1.0, 0.0, 0.0);

    private float distance = 50.0f;

    private Type type;

    public void setType(Type type) {
        this.type = type;
        setOffsetAngle(type.offsetAngle);
    }

    public Type getType() {
        return type;
    }

    @Override
    public boolean hit(HandlingState state, W3Vector pos, Point viewpos) {
        double x = pos.x;
        double y = pos.y;
        
        // The grip centre is the scaled anchor plus distance along direction. The hit area is a
        // square of half-size sensibleArea around it, with open bounds, so a point exactly on an
        // edge misses.
        double cx = position.x * state.transform.scale.x + (double)distance * direction.x;
        double cy = position.y * state.transform.scale.y + (double)distance * direction.y;
        double kX = sensibleArea;
        double kY = sensibleArea;
        if (x>cx-kX && x<cx+kX && y>cy-kY && y<cy+kY) {
            // hits the handler
            return true; 
        } else {
            // does not hit
            return false;
        }
    }

    /**
     * Gets the offset angle. The offset angle determines the direction
     * vector, which is added to the handler's position ({link #position})
     * for rendering and hit testing.
     * @return offset angle in radians
     */
    public double getOffsetAngle() {
        return offsetAngle;
    }

    public void setOffsetAngle(double offsetAngle) {
        this.offsetAngle = offsetAngle;
        direction.setValues(Math.cos(offsetAngle), -Math.sin(offsetAngle), 0.0);
    }

    @Override
    public void setBounds(double widthf, double heightf) {
        if (type!=null) {
            this.position.x = widthf * type.kWidth;
            this.position.y = heightf * type.kHeight;
        }
    }

    @Override
    public void updateTransform(HandlingState state, W3Vector pos, W3Vector currentMovePos) {
        // Builds the vector from the rotation centre, scaled like the anchor, to the pointer, and
        // takes its atan2 angle. Adding offsetAngle makes a grip's resting direction read as zero:
        // dragging ROTATION_N straight toward smaller y gives atan2 = −π/2, plus π/2 = 0.
        W3Vector center = new W3Vector(state.getRotationCenter());
        center.x = -center.x * state.transform.scale.x;
        center.y = -center.y * state.transform.scale.y;
        center.sum(currentMovePos);
        double rotationAngle = Math.atan2(center.y, center.x) + offsetAngle;

        boolean discretizeAngle = state.isCtrlDown(); // discretize while the ctrl key is held down
        if (discretizeAngle) {
            // Snapping is applied to the previous rotation plus the new angle, and rotation.w is
            // then subtracted again, so the value set is the snapped sum minus the previous
            // rotation.
            double prevRotationAngle = state.transform.rotation.w;
            rotationAngle = state.discretizeAngle(prevRotationAngle + rotationAngle) - prevRotationAngle;
            state.setRotation(rotationAngle);

        } else {
            state.setRotation(rotationAngle);
        }

    }

    @Override
    public void render(HandlingState state, GL gl, Texture decoTex) {
        // dx and dy are the corner of a quad centred where hit tests, and dividing by viewScale
        // keeps the drawn size fixed on screen; a 16 by 16 texture cell from the active or idle
        // origin is drawn 16/viewScale wide.
        float dx = (float) (
                  position.x * state.transform.scale.x  // transformation position
                  + (double)distance * direction.x // handler position
              ) - sensibleArea / state.viewScale;

        float dy = (float) (
                  position.y * state.transform.scale.y   // transformation position
                  + (double)distance * direction.y  // handler position
              ) - sensibleArea / state.viewScale;

        if (decoTex != null) {
            // render textured
            Point texCoords = active || focused ? activeTexOrigin : idleTexOrigin;
            gl.glColor4f(1.0f,1.0f,1.0f,1.0f);
            TextureCoords tc = decoTex.getSubImageTexCoords(texCoords.x, texCoords.y, texCoords.x + 16, texCoords.y + 16);
            WGLUtils.renderQuad(gl, dx, dy, 16f/state.viewScale, 16f/state.viewScale, tc);
        } else {
            // render solid color
            gl.glColor3fv(active || focused ? activeColor : idleColor, 0);
            WGLUtils.renderQuad(gl, dx, dy, sensibleArea*2 / state.viewScale , sensibleArea*2 / state.viewScale);
        }
    }

    public static RotationHandler createHandler(Type type) {
        RotationHandler handler = new RotationHandler();
        handler.setType(type);
        return handler;
    }

    /**
     * Relies on Type.values() returning N, E, S, W in declared order, so index i gets the i-th
     * grip; the array length of 4 matches the number of constants.
     */
    public static RotationHandler[] createDefaultSet(float sensibleArea) {
        RotationHandler[] handlers = new RotationHandler[4];
        Type[] types = Type.values();

        for (int i = 0; i < handlers.length; i++) {
            RotationHandler handler = createHandler(types[i]);
            handler.setSensibleArea(sensibleArea);
            handlers[i] = handler;
        }
        return handlers;
    }
    
}
