/*
 * Provides eight grips on the corners and edge midpoints of an element's box, each turning a drag
 * into new values in the shared boundsRect. activate records the starting size and the
 * height-to-width ratio. updateTransform then sets the rectangle's offset and size for its own
 * Type, with Ctrl snapping the cursor to lengthStep and Shift applying the change on both opposite
 * sides. Corner grips derive the vertical change from the horizontal one times that ratio, so a
 * corner drag keeps the starting proportions.
 */
package com.belmeza.te.nodes.panels.manipulators;

import com.sun.opengl.util.texture.Texture;
import com.sun.opengl.util.texture.TextureCoords;
import com.belmeza.matrix.W3Vector;
import com.belmeza.tnglib.runtime.widgets.WGLUtils;

import java.awt.Point;
import java.awt.geom.Rectangle2D;

import javax.media.opengl.GL;

public class ResizeHandler extends Handler {

    private Type type;
    private float aspectRatio=1f;
    private float startWidth;
    private float startHeight;

    /**
     * Each constant holds the fractions of the unscaled width and height where its grip sits; for
     * a 200 by 100 element, RESIZE_E sits at (200, 50). createDefaultSet relies on this
     * declaration order.
     */
    public enum Type {
        RESIZE_NW(0, 0),
        RESIZE_N(0.5, 0),
        RESIZE_NE(1, 0),
        RESIZE_E(1, 0.5),
        RESIZE_SE(1, 1),
        RESIZE_S(0.5, 1),
        RESIZE_SW(0, 1),
        RESIZE_W(0, 0.5);

        private final double kWidth;
        private final double kHeight;

        Type(double kw, double kh){
            kWidth=kw;
            kHeight=kh;
        }
    }

    public void setType(Type type){
        this.type=type;
    }

    public Type getType(){
        return type;
    }

    /**
     * Position is stored in unscaled units, and hit and render multiply it by the current scale.
     * With no type set, the position is left unchanged.
     */
    @Override
    public void setBounds(double w, double h) {
        if(type != null){
            position.x = w * type.kWidth;
            position.y = h * type.kHeight;
        }
    }

    @Override
    public void updateTransform(HandlingState state, W3Vector origin, W3Vector current) {
        // The cursor is in local coordinates. North and west grips use it directly as the new top
        // or left offset, while south and east cases first turn it into the distance dragged
        // inward from the far edge.
        float width=(float) current.x;
        float height=(float) current.y;

        if(state.isCtrlDown()){
            width=(float) state.discretizeLength(current.x);
            height=(float) state.discretizeLength(current.y);
        }

        Rectangle2D.Float rect = state.boundsRect;

        // The type must be set; a null type makes this switch throw NullPointerException.
        switch(type){
            // With startHeight 100 and cursor y 20, rect.y becomes 20 and the height becomes 80;
            // with Shift the height becomes 60.
            case RESIZE_N:
                rect.y=height;
                rect.height=startHeight - height*(state.isShiftDown()?2:1);
                break;
            case RESIZE_S:
                // With startHeight 100 and cursor y 130, height becomes -30, giving a new height
                // of 130. With Shift, rect.y becomes -30 and the height becomes 160, so the box
                // grows 30 at each end.
                height=startHeight-height;
                if(state.isShiftDown()){
                    rect.y=height;
                    rect.height=startHeight - height*2;
                }
                else{
                    rect.height=startHeight - height;
                }
                break;
            case RESIZE_W:
                rect.x=width;
                if(state.isShiftDown()){
                    rect.width=startWidth - width*2;
                }
                else{
                    rect.width=startWidth - width;
                }
                break;
            case RESIZE_E:
                width=startWidth-width;
                if(state.isShiftDown()){
                    rect.x=width;
                    rect.width=startWidth - width*2;
                }
                else{
                    rect.width=startWidth - width;
                }
                break;
            case RESIZE_NW:
                rect.x=width;
                // Only the cursor x drives this corner. With a 200x100 start (ratio 0.5) and x 40,
                // the offset is (40, 20) and the size becomes 160x80.
                rect.y=width*aspectRatio;
                float k=(state.isShiftDown()?2f:1f);
                rect.width=startWidth - k*width;
                rect.height=startHeight - k*width*aspectRatio;
                break;
            case RESIZE_SE:
                // With a 200x100 start and cursor x 240, width becomes -40, so the box grows to
                // 240x120.
                width=startWidth-width;
                if(state.isShiftDown()){
                    rect.x=width;
                    rect.y=width*aspectRatio;
                    rect.width=startWidth - 2*width;
                    rect.height=startHeight - 2*width*aspectRatio;
                }
                else{
                    rect.width=startWidth - width;
                    rect.height=startHeight - width*aspectRatio;
                }
                break;
            case RESIZE_NE:
                // With cursor x 240 on a 200x100 start, rect.y becomes -20 and the size becomes
                // 240x120, so the top edge rises by the ratio-matched amount.
                width=startWidth-width;
                if(state.isShiftDown()){
                    rect.x=width;
                    rect.y=width*aspectRatio;
                    rect.width=startWidth-2*width;
                    rect.height=startHeight-2*width*aspectRatio;
                }
                else{
                    rect.y=width*aspectRatio;
                    rect.width=startWidth - width;
                    rect.height=startHeight - width*aspectRatio;
                }
                break;
            case RESIZE_SW:
                rect.x=width;
                if(state.isShiftDown()){
                    rect.y=width*aspectRatio;
                    rect.width=startWidth - 2*width;
                    rect.height=startHeight - 2*width*aspectRatio;
                }
                else{
                    rect.width=startWidth - width;
                    rect.height=startHeight - width*aspectRatio;
                }
                break;
        }
    }

    /**
     * startPoint is not used here, because updateTransform works from the absolute cursor
     * position. A zero starting width falls back to ratio 1.
     */
    @Override
    public void activate(HandlingState state, W3Vector startPoint) {
        super.activate(state, startPoint);
        Rectangle2D.Float rect=state.boundsRect;
        if(rect.width != 0){
            aspectRatio=rect.height/rect.width;
        }
        else
        {
            aspectRatio=1;
        }
        startWidth=rect.width;
        startHeight=rect.height;
    }

    @Override
    public void deactivate() {
        super.deactivate();
        aspectRatio=1;
    }

    /**
     * The hit area is an open square of half-side sensibleArea around the scaled grip. For
     * example, position (200, 50), scale 1.5 and area 6 accept x in (294, 306) and y in (69, 81).
     */
    @Override
    public boolean hit(HandlingState state, W3Vector point, Point screenPoint) {
        double tx=point.x;
        double ty=point.y;
        double dx=state.transform.scale.x;
        double dy=state.transform.scale.y;
        double swx= sensibleArea;
        double swy= sensibleArea;
        if(tx > dx*position.x - ( swx) && tx < dx*position.x + ( swx) && ty > dy*position.y - ( swy) && ty < dy * position.y + ( swy )) return true;
        return false;
    }

    @Override
    public void render(HandlingState state, GL gl, Texture tex) {
        // The corner is shifted by sensibleArea/viewScale, so the untextured quad, which is
        // 2*sensibleArea/viewScale wide, is centered on the grip.
        float x = (float)(position.x*state.transform.scale.x) -  sensibleArea / state.viewScale;
        float y = (float)(position.y*state.transform.scale.y) -  sensibleArea / state.viewScale ;
        if(tex != null){
            java.awt.Point origin;
            if(!active && !focused)
                origin=idleTexOrigin;
            else
                origin=activeTexOrigin;

            gl.glColor4f(1f, 1f, 1f, 1.0f);
            TextureCoords coords=tex.getSubImageTexCoords(origin.x, origin.y, origin.x+16, origin.y+16);
            WGLUtils.renderQuad(gl, x, y, 16.0f/state.viewScale, 16.0f/state.viewScale, coords);
        }
        else{
            gl.glColor3fv(((active||focused)?activeColor:idleColor), 0);
            WGLUtils.renderQuad(gl, x, y, 2* sensibleArea /state.viewScale, 2* sensibleArea /state.viewScale);
        }
    }

    public static ResizeHandler createHandler(Type type){
        ResizeHandler handler=new ResizeHandler();
        handler.setType(type);
        return handler;
    }

    /**
     * Builds one grip per Type in declaration order, since values() has exactly the eight entries
     * the array holds.
     */
    public static ResizeHandler[] createDefaultSet(float sw){
        ResizeHandler handlers[] = new ResizeHandler[8];
        Type types[]=Type.values();
        for(int i=0; i<handlers.length; i++){
            ResizeHandler handler = createHandler(types[i]);
            handler.setSensibleArea(sw);
            handlers[i] = handler;
        }
        return handlers;
    }
}
