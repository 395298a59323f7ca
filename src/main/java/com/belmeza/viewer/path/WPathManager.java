/*
 * Draws registered paths with OpenGL. Each render call copies the path list under the manager's
 * lock and then, with lighting off, draws every path's points, an optional line strip through them
 * in insertion order, and optional one-based index labels. Since drawing walks the copy rather
 * than the shared list, add, remove and clear can run from other threads during a frame.
 */
package com.belmeza.viewer.path;

import com.sun.opengl.util.GLUT;
import com.belmeza.matrix.W3Vector;

import java.util.ArrayList;
import java.util.List;

import javax.media.opengl.GL;

public class WPathManager {
    private final List<WPath> paths = new ArrayList<WPath>();
    /**
     * Reused copy of paths; render fills it at the start and empties it at the end.
     */
    private final List<WPath> renderList = new ArrayList<WPath>();
    private final float[] color = { 1, 1, 1 };

    public void render(GL gl) {
        synchronized (this) {
            // Only this copy is made under the lock, so the drawing loop below runs without
            // holding it.
            renderList.addAll(paths);
        }
        // Reused buffer for each path's points; getPoints appends to it, so it is emptied after
        // each path.
        List<W3Vector> points = new ArrayList<W3Vector>();
        gl.glDisable(GL.GL_LIGHTING);
        for (int i = 0, count = renderList.size(); i < count; ++i) {
            final WPath path = renderList.get(i);
            // Always-on-top paths turn depth testing off so they are drawn over the scene; it is
            // turned back on after the path is drawn.
            if (path.isAlwaysOnTop())
                gl.glDisable( GL.GL_DEPTH_TEST );
            // Point size follows the path width, so a width of 3 draws 3-pixel vertices.
            gl.glPointSize(path.getWidth());
            path.getPoints(points);
            // draw vertex
            gl.glColor3fv(path.getPathColor(), 0);
            gl.glBegin(GL.GL_POINTS);
            for (int k = 0, countK = points.size(); k < countK; ++k) {
                final W3Vector point = points.get(k);
                gl.glVertex3d(point.x, point.y, point.z);
            }
            gl.glEnd();
            // draw lines
            if (path.isDrawLines()) {
                gl.glBegin(GL.GL_LINE_STRIP);
                for (int k = 0, countK = points.size(); k < countK; ++k) {
                    final W3Vector p = points.get(k);
                    gl.glVertex3d(p.x, p.y, p.z);
                }
                gl.glEnd();
            }
            if (path.isOrdinalVisible()) {
                GLUT glut = new GLUT();
                // Labels count from 1, so the first point is labelled "1".
                for (int k = 0, countK = points.size(); k < countK; ++k) {
                    W3Vector p = points.get(k);
                    // where
                    gl.glRasterPos3d(p.x, p.y, p.z);
                    // what
                    glut.glutBitmapString(6, Integer
                            .toString(k + 1));
                }
            }
            // Without this, the next path would also draw this path's points.
            points.clear();
            if (path.isAlwaysOnTop())
                gl.glEnable( GL.GL_DEPTH_TEST );
        }
        // Restores the point size of 1 so later drawing is not affected.
        gl.glPointSize(1);
        renderList.clear();
    }

    public synchronized void add(WPath path) {
        paths.add(path);
    }

    public synchronized void remove(WPath path) {
        paths.remove(path);
    }

    public synchronized void clear() {
        paths.clear();
    }
}
