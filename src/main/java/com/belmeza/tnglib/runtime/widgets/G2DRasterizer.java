/*
 * Rasterizes one widget element into a BufferedImage. A G2DManager of the widget's size first lets
 * the widget's shape paint itself and report the free area left for content; simple content then
 * draws an image fitted to that area and a styled text block looked up by id. Non-positive sizes
 * give null. Content that isn't SimpleWidgetContent, or any exception while drawing, gives a white
 * box with a red border and diagonals instead, and an exception also puts the element into error
 * state.
 */
package com.belmeza.tnglib.runtime.widgets;

import com.belmeza.tnglib.runtime.IWTrainingRuntime;
import com.belmeza.tnglib.runtime.elements.HAlignement;
import com.belmeza.tnglib.runtime.elements.VAlignement;
import com.belmeza.tnglib.runtime.elements.WWidgetElement;
import com.belmeza.tnglib.runtime.text.StyledText;
import com.belmeza.tnglib.runtime.widgets.shapes.WidgetShape;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

public class G2DRasterizer {

	public static BufferedImage createImage(WWidgetElement widgetElement, IWTrainingRuntime runtime) {
		BufferedImage result;
		Dimension size = widgetElement.getSize();

		if (size.width > 0 && size.height > 0) {
			G2DManager g2D = new G2DManager(size);
			Rectangle2D.Float freeArea;

			// The shape draws the background and tells which inner rectangle content may use;
			// without a shape the whole widget is free.
			WidgetShape shape = widgetElement.getShape();
			if (shape != null) {
				shape.paint(g2D, size.width, size.height);
				freeArea = shape.getFreeArea(size.width, size.height);
			} else {
				freeArea = new Rectangle2D.Float(0, 0, size.width, size.height);
			}

			WidgetContent content = widgetElement.getContent();
			if (content instanceof SimpleWidgetContent) {
				SimpleWidgetContent simpleContent = (SimpleWidgetContent) content;

				try {
					String imageId = simpleContent.getImageId();

					if (imageId != null && !imageId.isEmpty()) {
						BufferedImage image = runtime.getImage(imageId, true);
						if (image != null) {
							// An explicit image rectangle is used as given; the fit below runs
							// only when none is set.
							Rectangle2D.Float targetRect = simpleContent.getImageRect();

							if (targetRect == null) {
								// fit the image into the free area keeping its aspect ratio
								VAlignement inputVAlign = simpleContent.getVAlign();
								HAlignement inputHAlign = simpleContent.getHAlign();

								float targetW = freeArea.width;
								float targetH = freeArea.height;
								int imageW = image.getWidth();
								int imageH = image.getHeight();

								// Uniform scale so the whole image fits: a 200x100 free area and a
								// 400x100 image give scale 0.5 and a 200x50 result, and
								// VAlignement.CENTER then sets posY to freeArea.y + 25.
								float scale = Math.min(targetW / imageW, targetH / imageH);

								float scaledW = (float) Math.round(imageW * scale);
								float scaledH = (float) Math.round(imageH * scale);

								float deltaW = targetW - scaledW;
								float posX = freeArea.x;
								// Alignment matters only when there is spare room; other
								// alignments keep the free area's left or top edge.
								if (deltaW > 0) {
									if (inputHAlign == HAlignement.CENTER)
										posX = freeArea.x + deltaW / 2;
									else if (inputHAlign == HAlignement.RIGHT)
										posX = freeArea.x + deltaW;
								}

								float deltaH = targetH - scaledH;
								float posY = freeArea.y;
								if (deltaH > 0) {
									if (inputVAlign == VAlignement.CENTER)
										posY = freeArea.y + deltaH / 2;
									else if (inputVAlign == VAlignement.BOTTOM)
										posY = freeArea.y + deltaH;
								}

								targetRect = new Rectangle2D.Float(posX, posY, scaledW, scaledH);
							}

							g2D.appendImage(targetRect.x, targetRect.y, targetRect.width, targetRect.height, image);
						}
					}

					// Text comes from the runtime's text manager by id; a null result means no
					// text is drawn.
					StyledText text = runtime.getTextManager().getValue(simpleContent.getTextId());

					if (text != null) {
						g2D.appendText(freeArea, text, simpleContent.getHTextAlign(), simpleContent.getVTextAlign(), simpleContent.getColor());
					}

					// getImage disposes the manager's graphics, so nothing more is drawn into it.
					result = g2D.getImage();
					return result;
				} catch (Exception e) {
					// The exception is logged and its message stored on the element; control then
					// reaches the placeholder below.
					e.printStackTrace();
					widgetElement.setErrorState(e.getLocalizedMessage());
				}
			}

			// Placeholder in an opaque image: white fill, red border and both diagonals.
			result = new BufferedImage(size.width, size.height, BufferedImage.TYPE_3BYTE_BGR);
			Graphics2D g = result.createGraphics();

			// Draw a crossed-out placeholder box
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, size.width - 1, size.height - 1);
			g.setColor(Color.RED);
			g.drawRect(0, 0, size.width - 1, size.height - 1);
			g.drawLine(0, 0, size.width - 1, size.height - 1);
			g.drawLine(0, size.height - 1, size.width - 1, 0);

		} else
			result = null;

		return result;
	}
}
