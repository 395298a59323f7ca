package com.belmeza.ge.domain.support;

import com.sun.opengl.util.GLUT;
import com.belmeza.BoundingVolume;
import com.belmeza.Color2;
import com.belmeza.Extents;
import com.belmeza.FloatVector3;
import com.belmeza.GraphicObject;
import com.belmeza.Matrix3;
import com.belmeza.Vector3;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.media.opengl.GL;

/**
 * Draws wire outlines for a set of extents: the combined box as a thick solid line, and the
 * individual boxes dashed.
 */
public class VisualBV
{
   static class SelectionObject extends GraphicObject
   {
      private final Color2 activeColor = new Color2(Color.RED);
      private final Color2 boxesColor = new Color2(Color.RED);
      private GLUT glut;

      private VisualBV owner;

      SelectionObject(VisualBV owner)
      {
         this.owner = owner;
      }

      @Override
      protected final void draw(GL gl)
      {
         // Created on first draw, when a GL context is current.
         if (glut == null) {
            glut = new GLUT();
         }

         if (owner.box != null)
         {
            gl.glLineWidth(3f);
            gl.glColor3fv(activeColor.components, 0);
            drawBox(gl, owner.box);
         }

         // Reset to 1 so the dashed boxes, and whatever is drawn afterwards, do not inherit the
         // width of 3.
         gl.glLineWidth(1f);
         int n = owner.boxes.size();
         // Individual boxes are outlined only when there are at least two.
         if (n > 1)
         {
            gl.glEnable(GL.GL_LINE_STIPPLE);
            // With factor 1, the pattern 0x0F0F alternates 4 lit and 4 unlit pixels.
            gl.glLineStipple(1, (short)0x0F0F);
            gl.glColor3fv(boxesColor.components, 0);
            for (int i = 0, cnt = n; i < cnt; ++i)
            {
               drawBox(gl, owner.boxes.get(i));
            }
            // Stipple is switched off again so that lines drawn later stay solid.
            gl.glDisable(GL.GL_LINE_STIPPLE);
         }
      }

      @Override
      protected final void boundingVolumeChanged(BoundingVolume boundingVolume)
      {
         // nothing
      }

      private void drawBox(GL gl, Box box)
      {
         // The push and pop keep the translate and scale local to this box.
         gl.glPushMatrix();

         gl.glTranslatef(box.center.x, box.center.y, box.center.z);
         // glutWireCube(1) spans -0.5..0.5, so scaling by the full size fits the bounds. For
         // example, min 0 and max 4 give center 2 and scale 4, which covers 0..4.
         gl.glScalef(box.extent.x, box.extent.y, box.extent.z);
         glut.glutWireCube(1f);

         gl.glPopMatrix();
      }
   }

   static class Box
   {
      final FloatVector3 center = new FloatVector3();
      final FloatVector3 extent = new FloatVector3();
      final Extents bounds;

      public Box(Extents bounds)
      {
         this.bounds = new Extents(bounds);
      }
   }

   List<Box> boxes = new ArrayList<Box>();
   Box box = null;

   private SelectionObject selectionObject = new SelectionObject(this);
   private BoundingVolume boundingVolume;

   /**
    * Starts hidden until notifyChanged(true).
    */
   public VisualBV(Vector3 pos)
   {
      setVisible(false);
   }

   public void add(Extents bounds)
   {
      if (bounds != null)
      {
         boxes.add(createBox(bounds, null));
      }
   }

   public GraphicObject getGObject()
   {
      return selectionObject;
   }

   public BoundingVolume getBoundingVolume()
   {
      return boundingVolume;
   }

   public void reset()
   {
      boundingVolume = null;
      boxes.clear();
   }

   /**
    * When visible, rebuilds the combined extents, bounding volume and outline box from every added
    * box. When hidden, the previous ones are kept.
    */
   public void notifyChanged(boolean visible)
   {
      if (visible)
      {
         Extents ext = new Extents();
         for (int i = 0, n = boxes.size(); i < n; ++i)
         {
            ext.include(boxes.get(i).bounds);
         }

         boundingVolume = BoundingVolume.fromExtents(ext);
         box = createBox(ext, null);
      }
      setVisible(visible);
   }

   private static Box createBox(Extents bounds, Matrix3 tm)
   {
      // Center is the midpoint and extent is the full size, not half. For example, x from 1 to 5
      // gives center 3 and extent 4.
      Vector3 center = new Vector3(
              (bounds.maxX + bounds.minX) / 2.0,
              (bounds.maxY + bounds.minY) / 2.0,
              (bounds.maxZ + bounds.minZ) / 2.0);
      Vector3 extent = new Vector3(
              bounds.maxX - bounds.minX,
              bounds.maxY - bounds.minY,
              bounds.maxZ - bounds.minZ);
      Box box = new Box(bounds);
      box.center.set(center);
      box.extent.set(extent);
      return box;
   }

   public void setVisible(boolean isVisible)
   {
      selectionObject.setVisible(isVisible);
   }
}
