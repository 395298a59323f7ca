/*
 * Keeps a list of boxes built from bounds and draws them, plus one enclosing box, as wire cubes
 * through an OpenGL scene object. Callers add bounds, then call notifyChanged(true) to merge the
 * bounds of all boxes into one enclosing box and an axis-aligned bounding volume. reset clears the
 * list and the volume. The nested SelectionObject reads the owner's box and boxes fields on every
 * render, so those fields are state shared between the two classes.
 */
package com.belmeza.ge.domain.support;

import com.belmeza.geometry.bounding.WOBB;
import com.belmeza.geometry.visual.WColor;
import com.belmeza.geometry.WBounds;
import com.belmeza.geometry.visual.ifs.VVector;
import com.belmeza.viewer.render.graphics.GObject;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.matrix.W3Vector;

import com.sun.opengl.util.GLUT;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.media.opengl.GL;

public class VisualBV
{
   /**
    * Render object tied to one VisualBV. It stores no geometry of its own and reads the owner's
    * boxes on every render.
    */
   static class SelectionObject extends GObject
   {
      private final WColor activeColor = new WColor(Color.RED);
      private final WColor boxesColor = new WColor(Color.RED);
      private GLUT glut;

      private VisualBV owner;

      SelectionObject(VisualBV owner)
      {
         this.owner = owner;
      }

      @Override
      protected final void render(GL gl)
      {
         // The GLUT helper is created lazily on the first render and reused for every later box.
         if (glut == null) {
            glut = new GLUT();
         }

         // The enclosing box is drawn first, with a 3-pixel solid line.
         if (owner.box != null)
         {
            gl.glLineWidth(3f);
            gl.glColor3fv(activeColor.rgb, 0);
            drawBox(gl, owner.box);
         }

         gl.glLineWidth(1f);
         int n = owner.boxes.size();
         // Individual boxes are drawn only when there are two or more, with stippling so the lines
         // are dashed. Stippling is disabled afterwards so that later drawing is not dashed.
         if (n > 1)
         {
            gl.glEnable(GL.GL_LINE_STIPPLE);
            gl.glLineStipple(1, (short)0x0F0F);
            gl.glColor3fv(boxesColor.rgb, 0);
            for (int i = 0, cnt = n; i < cnt; ++i)
            {
               drawBox(gl, owner.boxes.get(i));
            }
            gl.glDisable(GL.GL_LINE_STIPPLE);
         }
      }

      /**
       * Left empty: the bounding volume passed in is not stored.
       */
      @Override
      protected final void setBoundingVolume(WOBB boundingVolume)
      {
         // nothing
      }

      /**
       * Push and pop keep the translate and scale from affecting other drawing. A unit cube scaled
       * by the full extent spans min to max. For xmin 2 and xmax 6, center 4 and extent 4 turn
       * -0.5..0.5 into 2..6.
       */
      private void drawBox(GL gl, Box box)
      {
         gl.glPushMatrix();

         gl.glTranslatef(box.center.x, box.center.y, box.center.z);
         gl.glScalef(box.extent.x, box.extent.y, box.extent.z);
         glut.glutWireCube(1f);

         gl.glPopMatrix();
      }
   }

   /**
    * Holds its own WBounds built from the given bounds, plus the center and extent that createBox
    * fills in.
    */
   static class Box
   {
      final VVector center = new VVector();
      final VVector extent = new VVector();
      final WBounds bounds;

      public Box(WBounds bounds)
      {
         this.bounds = new WBounds(bounds);
      }
   }

   /**
    * These fields are package-visible so that SelectionObject can read them during render.
    */
   List<Box> boxes = new ArrayList<Box>();
   Box box = null;

   private SelectionObject selectionObject = new SelectionObject(this);
   private WOBB boundingVolume;

   /**
    * The object starts hidden until notifyChanged(true) is called.
    */
   public VisualBV(W3Vector pos)
   {
      setVisible(false);
   }

   public void add(WBounds bounds)
   {
      if (bounds != null)
      {
         // Null bounds are ignored.
         boxes.add(createBox(bounds, null));
      }
   }

   public GObject getGObject()
   {
      return selectionObject;
   }

   public WOBB getBoundingVolume()
   {
      return boundingVolume;
   }

   public void reset()
   {
      boundingVolume = null;
      boxes.clear();
   }

   /**
    * When visible is true, merges the bounds of every box into ext and derives both the
    * axis-aligned volume and the enclosing box from it. When visible is false, the previous volume
    * and box are kept and only hidden.
    */
   public void notifyChanged(boolean visible)
   {
      if (visible)
      {
         WBounds ext = new WBounds();
         for (int i = 0, n = boxes.size(); i < n; ++i)
         {
            ext.update(boxes.get(i).bounds);
         }

         boundingVolume = WOBB.createAxisAligned(ext);
         box = createBox(ext, null);
      }
      setVisible(visible);
   }

   /**
    * center is the midpoint and extent is the full size on each axis. For x from 1 to 5 that gives
    * center 3 and extent 4. Both are computed in W3Vector and then copied into the box's VVector
    * fields.
    */
   private static Box createBox(WBounds bounds, WHMatrix tm)
   {
      W3Vector center = new W3Vector(
              (bounds.xmax + bounds.xmin) / 2.0,
              (bounds.ymax + bounds.ymin) / 2.0,
              (bounds.zmax + bounds.zmin) / 2.0);
      W3Vector extent = new W3Vector(
              bounds.xmax - bounds.xmin,
              bounds.ymax - bounds.ymin,
              bounds.zmax - bounds.zmin);
      Box box = new Box(bounds);
      box.center.setValues(new VVector(center));
      box.extent.setValues(new VVector(extent));
      return box;
   }

   public void setVisible(boolean isVisible)
   {
      selectionObject.setVisible(isVisible);
   }
}
