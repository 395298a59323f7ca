/*
 * Holds global statistics counters, reached through one shared instance, and renders them either
 * as plain text or as simple HTML. Elapsed time is shown as hours, minutes, seconds and
 * milliseconds. The fields are public and mutable, and updating them is left to callers.
 */
package com.belmeza.collision.utils;

public class WCounter {

  public static final WCounter instance = new WCounter();

  public long csObjects;
  public long triangles;

  public long numTests;
  public long numCollision;

  public long ssTest;
  public long bbTest;
  public long lsTest;
  public long ttTest;

  public long time;

  @Override
  public String toString() {
    // Lines are separated by newlines, and the last line, Time, has no trailing newline.
    StringBuilder sb = new StringBuilder();
    sb.append("Objects: ").append(csObjects).append("\n");
    sb.append("Triangles: ").append(triangles).append("\n");
    sb.append("Sph - Sph: ").append(ssTest).append("\n");
    sb.append("Box - Box: ").append(bbTest).append("\n");
    sb.append("LSph - LSph: ").append(lsTest).append("\n");
    sb.append("Tri - Tri: ").append(ttTest).append("\n");
    sb.append("#Tests: ").append(numTests).append("\n");
    sb.append("#Collision: ").append(numCollision).append("\n");
    sb.append("Time: ").append(formatTime(time));
    return sb.toString();
  }

  public String toHTML() {
    StringBuilder sb = new StringBuilder();
    // Produces the same fields in the same order as toString, but marks up the labels in bold and
    // separates lines with br tags.
    sb.append("<html>");
    sb.append("<b>Objects:</b> ").append(csObjects).append("<br>");
    sb.append("<b>Triangles:</b> ").append(triangles).append("<br>");
    sb.append("<b>Sph - Sph:</b> ").append(ssTest).append("<br>");
    sb.append("<b>Box - Box:</b> ").append(bbTest).append("<br>");
    sb.append("<b>LSph - LSph:</b> ").append(lsTest).append("<br>");
    sb.append("<b>Tri - Tri:</b> ").append(ttTest).append("<br>");
    sb.append("<b>Tests:</b> ").append(numTests).append("<br>");
    sb.append("<b>Collisions:</b> ").append(numCollision).append("<br>");
    sb.append("<b>Time:</b> ").append(formatTime(time));
    sb.append("</html>");
    return sb.toString();
  }

  private static String formatTime(long tempoTotale) {
    // The input is in milliseconds. For 3723456 ms: sec = 3723, min = 62 and hor = 1. min then
    // becomes 2, sec becomes 3723 - 3720 = 3, and mil = 3723456 - 3723000 = 456, which prints "1h
    // 02m 03s 456 ms".
    int sec = (int) (tempoTotale / 1000);
    int min = sec / 60;
    int hor = min / 60;
    min -= hor * 60;
    sec -= min * 60 + hor * 60 * 60;
    int mil = (int) (tempoTotale - (sec + 60 * (min + hor * 60)) * 1000);
    return String.format("%dh %02dm %02ds %03d ms", hor, min, sec, mil);
  }

}
