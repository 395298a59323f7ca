package com.belmeza.viewer.hud;

import com.sun.opengl.util.GLUT;
import com.belmeza.viewer.WView;
import com.belmeza.viewer.render.material.WGLColorUtil;

import java.awt.Color;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.media.opengl.GL;

/**
 * A convenience class that lays out strings of text in a box for display as a
 * projection space overlay. Font, and background colors are adjustable, or the
 * instance may be made invisible at any time.
 */
public class WHUD extends AWHUD {

  // bitmap font id and the metrics used to lay it out
  final int   font           = 3;
  /**
   * Width and height are derived from these pixel constants, so they must match the bitmap font
   * used for drawing.
   */
  final int   charWidth      = 8;
  final int   baselineOffset = 13;
  final int   lineHeight     = 15;
  final float padding        = 2;

  protected int rows = 0, cols = 0;

  protected List<String> lines = new ArrayList<String>();
  protected String   title;
  protected final float[]   foreground      = new float[] { 0, 0, 0, 1.0f };
  protected final float[]   background      = new float[] { 1, 1, 1, 0.4f };
  protected final float[]   titleForeground = new float[] { 0, 0, 0, 1.0f };
  protected final float[]   titleBackground = new float[] { 1, 1, 1, 0.8f };

  // true if the title and lines of text are truncated to the current size and
  // the oldest lines are dropped when more than the current rows are appended.
  // If false, appended lines and titles make the HUD grow to fit.
  protected boolean fixedSize;

  /**
   * Constructs a HUD instance with the specified title and fixed size
   * 
   * @param title
   *        the text to draw at the top of the HUD
   * @param cols
   *        the initial maximum number of characters in a line of text
   * @param rows
   *        the initial number of maximum lines of text
   */
  public WHUD(String title, int cols, int rows) {
    this.title = title;
    this.cols = cols;
    this.rows = rows;
    fixedSize = true;
  }

  /**
   * Constructs a HUD instance with the specified title and that will grow to
   * accommodate lines of text of arbitrary length.
   * 
   * @param title
   */
  public WHUD(String title) {
    this.title = title;
    // Throws if the title is null. Rows start at 0 and grow as lines are appended.
    this.cols = title.length();
    fixedSize = false;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.belmeza.viewer.hud.AWHUD#render(javax.media.opengl.GL,
   *      com.belmeza.viewer.WView)
   */
  @Override
  public void render(GL gl, WView view) {

    synchronized (this) {
      // Example: 10 columns and 3 rows gives width 2*2 + 8*10 = 84 and height 4 + 45 + 15 = 64,
      // which includes the title bar.
      float width = padding * 2 + charWidth * cols;
      float height = padding * 2 + lineHeight * rows;
      float titleHeight = lineHeight;
      height = height + titleHeight;

      // Assumes the HUD has been added to a manager; if manager is null this line throws.
      GLUT glut = manager.getGlut();
      int pad = (int) padding;

      // 0,0 is the upper left corner. The bounds get this size and are laid out again with it, so
      // edge insets, an attached constraint and picking all use the size drawn.
      bounds.width = width;
      bounds.height = height;
      layout(view);
      float xpos = bounds.x;
      float ypos = bounds.y;

      gl.glColor4fv(titleBackground, 0);
      drawRect(gl, xpos, ypos, width, titleHeight);
      gl.glColor4fv(titleForeground, 0);
      gl.glRasterPos2f(xpos + pad, ypos + baselineOffset);
      glut.glutBitmapString(font, title);

      if (!lines.isEmpty()) {
        gl.glColor4fv(background, 0);
        drawRect(gl, xpos, ypos + lineHeight, width, height - titleHeight);
        gl.glColor4fv(foreground, 0);
        // The first text baseline sits two line heights down: one for the title bar and one for
        // the text's own line.
        float x = xpos + padding, y = ypos + lineHeight * 2;
        for (int i = 0; i < lines.size(); i++) {
          gl.glRasterPos2f(x, y);
          glut.glutBitmapString(font, lines.get(i));
          y += lineHeight;
        }
      }
    }
  }

  static void drawRect(GL gl, float x, float y, float width, float height) {
    gl.glBegin(GL.GL_QUADS);
    gl.glVertex2f(x, y);
    gl.glVertex2f(x, y + height);
    gl.glVertex2f(x + width, y + height);
    gl.glVertex2f(x + width, y);
    gl.glEnd();
  }

  /**
   * The position x and y values are treated as pixel displacement
   * from the left and top edges of the parent view; negative values
   * are insets from the right and bottom edges. Thus, (0,0) corresponds
   * to the upper left corner of the parent view, whereas (-10, -20) would
   * position the HUD 10 pixels in from the right and 20 pixels
   * up from the bottom edge of the parent view.
   * 
   * @param xpos
   *        x component of location corresponding to distance in
   *        pixels from the left-most edge of the parent view
   * @param ypos
   *        y component of location corresponding to distance in
   *        pixels from the top-most edge of the parent view
   */
  @Override
  public synchronized void setLocation(int xpos, int ypos) {
    this.xpos = xpos;
    this.ypos = ypos;
    notifyChanged();
  }

  /**
   * @return Point the current location in pixels
   */
  public synchronized Point getLocation() {
    return new Point(xpos, ypos);
  }

  /**
   * @param rows
   */
  public synchronized void setRows(int rows) {
    if (rows <= 0) {
      throw new IllegalArgumentException();
    }
    if (lines.size() > rows) {
      // subList returns a view backed by the old list, and later appends go through that view.
      lines = lines.subList(0, rows);
    }
    this.rows = rows;
    notifyChanged();
  }

  public synchronized int getRows() {
    return rows;
  }

  public synchronized void setCols(int cols) {
    if (cols <= 0) {
      throw new IllegalArgumentException();
    }
    for (int i = 0; i < lines.size(); i++) {
      String line = lines.get(i);
      if (line.length() > cols) {
        lines.set(i, line.substring(0, cols));
      }
    }
    this.cols = cols;
    notifyChanged();
  }

  public synchronized int getCols() {
    return cols;
  }

  /**
   * Set the title text of this HUD. A fixed size instance truncates the
   * title to the current width; otherwise the width grows to fit it.
   * 
   * @param title
   */
  public synchronized void setTitle(String title) {
    if (fixedSize) {
      // Fixed size cuts the title to the current column count. A growable HUD instead widens cols
      // to fit the title.
      this.title = (title.length() > cols) ? title.substring(0, cols) : title;
    } else {
      this.title = title;
      if (title.length() > cols) {
        cols = title.length();
      }
    }
    notifyChanged();
  }

  public synchronized String getTitle() {
    return title;
  }

  /**
   * Appends a line of text to this HUD. A fixed size instance truncates the
   * line to the current width and drops the oldest line when full; otherwise
   * the HUD grows to fit.
   * 
   * @param line
   */
  public synchronized void append(String line) {
    if (fixedSize) {
      lines.add((line.length() > cols) ? line.substring(0, cols) : line);
      // When the HUD is full, the oldest line at the top is dropped.
      if (lines.size() > rows) {
        lines.remove(0);
      }
    } else {
      lines.add(line);
      if (lines.size() > rows) {
        rows++;
      }
      if (line.length() > cols) {
        cols = line.length();
      }
    }
    notifyChanged();
  }

  /**
   * Replaces the text of this HUD with the newline separated lines of the
   * given text.
   * 
   * @param text
   */
  public void setText(String text) {
    setText(text.split("\n"));
  }

  /**
   * Replaces the text of this HUD with the given lines, resizing it to fit
   * the lines and the title.
   * 
   * @param text
   */
  public void setText(String[] text) {
    // Width is measured outside the lock, but title is read again inside the lock when final cols
    // are set.
    int w = title.length();
    for (int i = 0; i < text.length; i++) {
      int len = text[i].length();
      if (len > w) {
        w = len;
      }
    }
    synchronized (this) {
      // The lines are copied so the list can be modified independently of the caller's array.
      lines = new ArrayList<String>(Arrays.asList(text));
      rows = text.length;
      cols = w;
      if (title.length() > cols) {
        cols = title.length();
      }
      notifyChanged();
    }
  }

  public synchronized String getText() {
    StringBuilder text = new StringBuilder();
    for (int i = 0; i < lines.size(); i++) {
      text.append(lines.get(i));
      // Every line ends with a newline, including the last, so an empty HUD returns "".
      text.append('\n');
    }
    return text.toString();
  }

  public synchronized void setForeground(Color color) {
    WGLColorUtil.toArray(foreground, color);
    notifyChanged();
  }

  public synchronized Color getForeground() {
    return WGLColorUtil.toColor(foreground);
  }

  public synchronized void setBackground(Color color) {
    WGLColorUtil.toArray(background, color);
    notifyChanged();
  }

  public synchronized Color getBackground() {
    return WGLColorUtil.toColor(background);
  }

  public synchronized void setTitleForeground(Color color) {
    WGLColorUtil.toArray(titleForeground, color);
    notifyChanged();
  }

  public synchronized Color getTitleForeground() {
    return WGLColorUtil.toColor(titleForeground);
  }

  public synchronized void setTitleBackground(Color color) {
    WGLColorUtil.toArray(titleBackground, color);
    notifyChanged();
  }

  public synchronized Color getTitleBackground() {
    return WGLColorUtil.toColor(titleBackground);
  }

}
