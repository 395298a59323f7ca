/*
 * Draws the collected shapes in list order through a caller-supplied delegate, skipping any whose
 * body's bounding box the camera cannot see. Consecutive shapes that share a body reuse one pushed
 * model matrix, and consecutive shapes that share buffer memory reuse one binding, so keeping such
 * shapes adjacent cuts GL state changes. The delegate only draws, while the matrix stack and the
 * buffer binding are managed here and unwound after the loop.
 */
package com.belmeza.viewer.render.body;

import com.belmeza.matrix.WHMatrix;
import com.belmeza.viewer.WView;
import com.belmeza.viewer.buffer.WGLBufferMemory;
import com.belmeza.viewer.camera.WGLCamera;
import com.belmeza.viewer.picking.WPickBody;

import javax.media.opengl.GL;

public abstract class AWDefaultShapeRenderer extends AWShapeRenderer {

  /**
   * Scratch matrix reused for every moved body's absolute transform, so culling allocates nothing
   * per shape.
   */
  private final WHMatrix tempMatrix = new WHMatrix();

  protected interface ShapeRendererDelegate {
    void renderShape(GL gl, WView view, WGLShape gls);
  }

  protected void renderShapes(GL gl, WView view, ShapeRendererDelegate delegate) {
    WGLCamera camera = view.getCamera();

    WGLBody lastGLBody = null;
    WGLBufferMemory lastMemory = null;

    for (int i = 0, size = shapes.size(); i < size; i++) {

      WGLShape gls = shapes.get(i);
      WGLBody glb = gls.glBody;
      
      WPickBody pb = glb.getPickBody();
      if (pb.moved) {
          // A moved body's box is brought to its current absolute placement before the visibility
          // test reads it.
          pb.getAbsoluteTransform(tempMatrix);
          pb.obb.transform(tempMatrix);
      }
      
      if (!camera.isVisible(pb.obb)) {
          continue;
      }

      WGLBody glBody = gls.glBody;
      if (glBody != lastGLBody) {
        //new body
        if (lastGLBody != null) {
          gl.glPopMatrix();
          if (lastGLBody.scaled) {
          }
        }
        gl.glPushMatrix();
        gl.glMultMatrixf(glBody.matrix.values, 0);

        if (glBody.scaled) {
          float fx = glBody.scale.x;
          float fy = glBody.scale.y;
          float fz = glBody.scale.z;
          // Translating by center*(1-f) before scaling keeps the center fixed: with center x 2 and
          // fx 3, ax is -4, and x 2 maps to -4 + 3*2 = 2.
          float ax = glBody.center.x * (1 - fx);
          float ay = glBody.center.y * (1 - fy);
          float az = glBody.center.z * (1 - fz);

          gl.glEnable(GL.GL_NORMALIZE);
          gl.glTranslatef(ax, ay, az);
          gl.glScalef(fx, fy, fz);
        }
        lastGLBody = glBody;
      }

      WGLBufferMemory memory = gls.glBufferElement.glBufferMemory;
      if (memory != lastMemory) {
        if (lastMemory != null) {
          lastMemory.unbind(gl);
        }
        if (memory.isValid()) {
          memory.bind(gl, view);
        }
        else {
          // Recording null makes the next shape recheck validity, and shapes whose memory is
          // invalid are not drawn.
          memory = null;
        }
        lastMemory = memory;
      }

      if (memory != null) {
        delegate.renderShape(gl, view, gls);
      }
    }

    if (lastGLBody != null) {
      gl.glPopMatrix();
      if (lastGLBody.scaled) {
      }
    }

    if (lastMemory != null) {
      lastMemory.unbind(gl);
    }
  }
}
