/*
 * Draws every visible HUD element as a pixel-space overlay and finds which element lies under a
 * point. Elements sit in a list sorted by descending z order, which is re-sorted lazily once add,
 * sort or an element's setZOrder sets sortNeeded. Each frame lays out the visible elements, then
 * sorts, then renders them in list order, so lower z order draws last and on top. Rendering and
 * list changes are synchronized on the manager.
 */
package com.belmeza.viewer.hud;

import com.sun.opengl.util.GLUT;
import com.belmeza.viewer.AWRenderer;
import com.belmeza.viewer.IWRenderer;
import com.belmeza.viewer.WView;
import com.belmeza.viewer.render.WRenderUtils;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.media.opengl.GL;

public class WHUDManager extends AWRenderer {

  private final Dimension   viewportSize = new Dimension();
  private final List<AWHUD>  huds          = new ArrayList<AWHUD>();
  private final GLUT        glut         = new GLUT();
  private final WRenderUtils renderUtils  = new WRenderUtils();
  boolean                   sortNeeded   = false;
  private final boolean     showTTS;

  public WHUDManager() {
    super(IWRenderer.HUD);
    boolean showIt = false;
    try {
      // Boolean.getBoolean reads a system property; if the read throws, the flag stays false, and
      // the finally block assigns the final field on every path.
      showIt = Boolean.getBoolean("com.belmeza.show_tts");
    } catch (Exception e) {
    } finally {
      this.showTTS = showIt;
    }
  }

  @Override
  public synchronized void render(GL gl, WView view) {
    Rectangle viewport = view.getCamera().viewport;
    int width = viewport.width, height = viewport.height;

    // A zero-sized viewport would give a degenerate orthographic projection, so nothing is drawn.
    if (width == 0 || height == 0) {
      return;
    }

    viewportSize.height = height;
    viewportSize.width = width;

    // orthographic projection in pixel units with the origin at the top left
    gl.glMatrixMode(GL.GL_PROJECTION);
    gl.glPushMatrix();
    gl.glLoadIdentity();
    // Passing height as bottom and 0 as top makes y grow downward, matching HUD bounds whose 0,0
    // is the upper left.
    gl.glOrtho(0, width, height, 0, 0, 1);
    gl.glMatrixMode(GL.GL_MODELVIEW);
    gl.glPushMatrix();
    gl.glLoadIdentity();
    gl.glDisable(GL.GL_LIGHTING);
    gl.glDisable(GL.GL_DEPTH_TEST);

    gl.glEnable(GL.GL_BLEND);

    // update the layout of visible huds before sorting and rendering them
    List<AWHUD> hudList = huds;
    for (int i = 0, size = hudList.size(); i < size; i++) {
      AWHUD hud = hudList.get(i);
      if (hud.visible) {
        hud.layout(view);
      }
    }

    // Sorting follows layout because a location constraint sets z order from projected depth
    // during layout, which marks a sort as needed.
    if (sortNeeded) {
      Collections.sort(huds);
      sortNeeded = false;
    }

    for (int i = 0, size = hudList.size(); i < size; i++) {
      AWHUD hud = hudList.get(i);
      if (hud.visible) {
        hud.render(gl, view);
      }
    }

    if (showTTS) {
      renderUtils.showTTS(gl, view);
    }

    gl.glEnable(GL.GL_LIGHTING);
    gl.glEnable(GL.GL_DEPTH_TEST);

    gl.glPopMatrix();
    gl.glMatrixMode(GL.GL_PROJECTION);
    gl.glPopMatrix();
    gl.glMatrixMode(GL.GL_MODELVIEW);
  }

  public synchronized void add(AWHUD hud) {
    hud.setManager(this);
    huds.add(hud);
    sortNeeded = true;
  }

  public synchronized void remove(AWHUD hud) {
    huds.remove(hud);
    // Clearing the back reference stops the element's setZOrder and remove from reaching this
    // manager.
    hud.manager = null;
  }

  public synchronized void clear() {
    for (Iterator<AWHUD> iter = huds.iterator(); iter.hasNext();) {
      AWHUD hud = iter.next();
      hud.manager = null;
    }
    huds.clear();
  }

  public synchronized AWHUD pick(int x, int y) {
    if (sortNeeded) {
      Collections.sort(huds);
      sortNeeded = false;
    }
    // search from the last rendered (topmost) hud down
    for (int i = huds.size() - 1; i > -1; i--) {
      AWHUD hud = huds.get(i);
      if (hud.getBounds().contains(x, y)) {
        return hud;
      }
    }
    return null;
  }

  /**
   * Mark this manager for re-sorting (by zOrder). Use if zOrder of
   * one or more AWHUD instances is changed without calling
   * AWHUD.setZOrder().
   *
   */
  public void sort() {
    sortNeeded = true;
  }

  GLUT getGlut() {
    return glut;
  }

}
