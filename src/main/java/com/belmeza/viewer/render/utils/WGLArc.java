/*
 * Draws a circle or an arc as a 1.5-pixel line strip in the z = 0 plane of the given matrix, with
 * a segment count that grows with the radius.
 */
package com.belmeza.viewer.render.utils;

import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WMathutil;
import com.belmeza.viewer.matrix.WGLMatrix;

import javax.media.opengl.GL;

public class WGLArc
{
    public static void renderCircle(final GL gl, final WGLMatrix matrix, final double radius)
    {
        // Radius 10 gives 8 steps of pi/4, and the loop emits 9 vertices, so the last one closes
        // the circle at angle 2pi.
        final int steps = (int) Math.ceil(radius * 0.8f);
        final double angle = Math.PI * 2d / steps;
        gl.glLineWidth(1.5f);
        gl.glPushMatrix();
        gl.glMultMatrixf(matrix.values, 0);
        gl.glBegin(GL.GL_LINE_STRIP);
        double a = 0;
        for (int i = 0; i <= steps; i++, a += angle)
        {
            gl.glVertex3d(radius * Math.cos(a), radius * Math.sin(a), 0.0f);
        }
        gl.glEnd();
        gl.glPopMatrix();
    }

    public static void renderArc(final GL gl, final W3Vector position, final WGLMatrix matrix,
            final double radius, final double startAngle, final double endAngle)
    {
        if (WMathutil.equals(startAngle, endAngle))
        {
            return; // don't render anything
        }
        // Angles are in units of pi: radius 10 from 0 to 1 gives ceil(10*0.8*1*0.5) = 4 steps of
        // pi/4 over a half turn; if end is below start, the step is negative and the arc runs
        // backwards.
        final int steps = (int) Math.ceil(radius * 0.8f * Math.abs(endAngle - startAngle) * 0.5d);
        // The start angle and the step are both multiplied by pi, so both are in radians.
        final double angle = Math.PI * (endAngle - startAngle) / steps;
        gl.glLineWidth(1.5f);
        gl.glPushMatrix();
        gl.glTranslated(position.x, position.y, position.z);
        gl.glMultMatrixf(matrix.values, 0);
        gl.glBegin(GL.GL_LINE_STRIP);
        double a = Math.PI * startAngle;
        for (int i = 0; i <= steps; i++, a += angle)
        {
            gl.glVertex3d(radius * Math.cos(a), radius * Math.sin(a), 0.0f);
        }
        gl.glEnd();
        gl.glPopMatrix();
    }
}
