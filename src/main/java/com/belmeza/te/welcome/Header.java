/*
 * Paints a vertical gradient from light blue at the top to white at the bottom across the whole
 * panel, then draws an optional image over its top-left corner. Setting the image also fixes the
 * panel's preferred and minimum size to the image's size, so layouts reserve room for it.
 */
package com.belmeza.te.welcome;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;

import javax.swing.JPanel;

public class Header extends JPanel {
    private Color topColor;
    private Color bottomColor;
    private Image image;
    private int imageWidth;
    private int imageHeight;

    public Header() {
        topColor = new Color(0x86b6e5);
        bottomColor = new Color(0xffffff);
    }

    @Override
    protected void paintComponent(Graphics g) {
        final int h = getHeight();
        final int w = getWidth();
        final Graphics2D g2 = (Graphics2D) g;
        // The gradient runs along y only, from 0 to the current height, so it stretches with each
        // resize.
        final GradientPaint paint = new GradientPaint(0.0f, 0.0f, topColor, 0.0f, h, bottomColor);
        g2.setPaint(paint);
        g2.fillRect(0, 0, w, h);
        if (image != null) {
            g2.drawImage(image, 0, 0, null);
        }
    }

    void setImage(Image image) {
        this.image = image;
        imageWidth = image.getWidth(this);
        imageHeight = image.getHeight(this);
        setPreferredSize(new Dimension(imageWidth, imageHeight));
        setMinimumSize(new Dimension(imageWidth, imageHeight));
    }
}
