/*
 * Paints shapes, images and styled text into one ARGB BufferedImage through a single Graphics2D
 * created in the constructor with quality rendering hints. Rectangles and paths share
 * fillAndStroke. Text is word-wrapped by wrapLine into lines whose ascent, descent and leading add
 * up to the block height; the block is then placed by vertical and horizontal alignment and drawn
 * element by element. getTextHeight runs the same wrapping without drawing, so callers can measure
 * text first. getImage disposes the Graphics2D, so it belongs after every append call.
 */
package com.belmeza.tnglib.runtime.widgets;

import com.belmeza.tnglib.runtime.elements.HAlignement;
import com.belmeza.tnglib.runtime.elements.VAlignement;
import com.belmeza.tnglib.runtime.text.StyledText;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class G2DManager {
	/**
	 * Target of every append call; TYPE_INT_ARGB starts fully transparent, so areas no call paints
	 * stay see-through.
	 */
	private BufferedImage image;
	private Graphics2D graphics;

	/**
	 * Both dimensions must be positive, or the BufferedImage constructor throws
	 * IllegalArgumentException.
	 */
	public G2DManager(Dimension targetSize) {
		image = new BufferedImage(targetSize.width, targetSize.height, BufferedImage.TYPE_INT_ARGB);

		graphics = image.createGraphics();

		graphics.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		graphics.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
		graphics.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
		graphics.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
		graphics.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);

		// Subpixel text for horizontal RGB panels; 100 is the lowest value the LCD contrast hint
		// accepts (100 to 250).
		graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
		graphics.setRenderingHint(RenderingHints.KEY_TEXT_LCD_CONTRAST, 100);
		graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		graphics.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_ENABLE);
	}

	/**
	 * Ends drawing: after dispose the Graphics2D must not be used again, so this is the last call
	 * on a manager.
	 */
	public BufferedImage getImage() {
		graphics.dispose();
		return image;
	}

	/**
	 * A rounded corner is used only when both radii are nonzero. RoundRectangle2D takes the arc's
	 * full width and height, so radii are doubled: rx=4, ry=6 gives arcs of 8 by 12.
	 */
	public void appendRect(float x, float y, float w, float h, float rx, float ry, float strokeWidth, Color fillColor, Color strokeColor) {
		RectangularShape rect;
		if (rx != 0 && ry != 0) {
			rect = new RoundRectangle2D.Float(x, y, w, h, rx * 2, ry * 2);
		} else {
			rect = new Rectangle2D.Float(x, y, w, h);
		}

		fillAndStroke(rect, fillColor, strokeWidth, strokeColor);
	}

	public void appendPath(Path2D path, float strokeWidth, Color fillColor, Color strokeColor) {
		fillAndStroke(path, fillColor, strokeWidth, strokeColor);
	}

	public void appendImage(float x, float y, float w, float h, BufferedImage image) {
		// Position and size are truncated to int, so x=10.9 draws at column 10; the image is
		// scaled to w by h.
		graphics.drawImage(image, (int) x, (int) y, (int) w, (int) h, null);
	}

	public void appendText(Rectangle2D.Float targetRect, StyledText textToRender, HAlignement alignement, Color defaultColor) {
		// Same as the five-argument form with text placed at the top of the rectangle.
		appendText(targetRect, textToRender, alignement, VAlignement.TOP, defaultColor);
	}

	public void appendText(Rectangle2D.Float targetRect, StyledText textToRender, HAlignement horizontalAlignement, VAlignement verticalAlignement, Color defaultColor) {
		float rectX = targetRect.x;
		float rectY = targetRect.y;
		float rectW = targetRect.width;
		float rectH = targetRect.height;
		float prevDescent = 0;
		float textHeight = 0;

		List<StyledText.Line> lines = new ArrayList<StyledText.Line>();
		List<Integer> endOfParagraphs = new ArrayList<Integer>();

		// Each paragraph wraps into one or more lines, and the index of its last wrapped line is
		// recorded so justification can skip it. Paragraphs wrapping to 3 and 2 lines give end
		// indices [2, 4].
		for (int i = 0, l = textToRender.lines.size(); i < l; ++i) {
			StyledText.Line paragraph = textToRender.lines.get(i);

			wrapLine(paragraph, lines, rectW);
			endOfParagraphs.add(lines.size() - 1);
		}

		// Block height is the sum of each line's ascent, descent and leading, the same sum
		// getTextHeight returns.
		for (int i = 0, l = lines.size(); i < l; ++i) {
			StyledText.Line line = lines.get(i);
			textHeight += line.ascent + line.descent + line.leading;
		}

		int p = 0, currentParagraphEndIndex, paragraphCount;
		// With no paragraphs there is nothing to place, so nothing is drawn.
		if ((paragraphCount = endOfParagraphs.size()) > 0) {
			currentParagraphEndIndex = endOfParagraphs.get(p);
		} else {
			return;
		}

		float textY;
		// Vertical offset of the block inside the rectangle: with rectH 100 and textHeight 40,
		// BOTTOM gives 60 and CENTER gives 30. Text taller than the rectangle gives a negative
		// offset and starts above it.
		switch (verticalAlignement) {
		case BOTTOM:
			textY = (rectH - textHeight);
			break;
		case CENTER:
			textY = ((rectH - textHeight) * 0.5f);
			break;
		case TOP:
		default:
			textY = 0;
			break;
		}

		textY += rectY;

		boolean isJustify = horizontalAlignement == HAlignement.JUSTIFY;

		for (int i = 0, l = lines.size(); i < l; ++i) {
			StyledText.Line line = lines.get(i);
			float lineW = line.width;

			float textX;
			// Each line is aligned on its own width; JUSTIFY starts at the left and spreads words
			// through deltaX instead.
			switch (horizontalAlignement) {
			case RIGHT:
				textX = (rectW - lineW);
				break;
			case CENTER:
				textX = ((rectW - lineW) * 0.5f);
				break;
			case JUSTIFY:
			case LEFT:
			default:
				textX = 0;
				break;
			}

			textX += rectX;

			float deltaX = 0;

			if (isJustify) {
				// the last line of a paragraph is not justified
				if (i != currentParagraphEndIndex) {
					int elementsCount = line.elements.size();
					deltaX = (targetRect.width - line.width) / (elementsCount - 1);
				} else {
					if (++p < paragraphCount) {
						currentParagraphEndIndex = endOfParagraphs.get(p);
					} else {
						currentParagraphEndIndex = -1;
					}
				}
			}

			// Moves the baseline down by this line's ascent plus the previous line's descent,
			// plus the leading.
			textY += (line.ascent + prevDescent + line.leading);

			// One map serves all elements and is cleared before each use, so an underline set for
			// one element does not carry over to the next.
			Map<TextAttribute, Object> mapAttributes = new HashMap<TextAttribute, Object>();
			FontRenderContext frc = graphics.getFontRenderContext();

			for (StyledText.Element desc : line.elements) {
				String str = desc.text;
				if (!str.isEmpty()) {
					Font font = desc.textFont;
					Color color = desc.textColor;

					mapAttributes.clear();
					mapAttributes.put(TextAttribute.FOREGROUND, color != null ? color : defaultColor);
					mapAttributes.put(TextAttribute.FONT, font);
					if (desc.underline)
						mapAttributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
					AttributedString attributedString = new AttributedString(str, mapAttributes);
					// The y coordinate is the baseline reached by the step above, not the top of
					// the line.
					graphics.drawString(attributedString.getIterator(), textX, textY);

					// Glyph outlines are built around the origin at the baseline, so the transform
					// is shifted to the element's pen position for the outline and restored
					// afterwards.
					if (desc.isStroked()) {
						GlyphVector glyphVectors = font.createGlyphVector(frc, str);
						Shape outline = glyphVectors.getOutline();
						AffineTransform old = graphics.getTransform();
						graphics.translate(textX, textY);

						graphics.setColor(desc.strokeColor);
						graphics.setStroke(new BasicStroke(desc.stroke));
						graphics.draw(outline);
						graphics.setTransform(old);
					}
				}

				// Advances by the width that updateBounds stored on the element, plus the
				// justification gap; empty elements still advance the pen.
				textX += desc.width + deltaX;
			}

			// Kept so the next line's baseline clears this line's descenders.
			prevDescent = line.descent;
		}
	}

	/**
	 * Static measurement matching appendText's layout for the same width, usable before any
	 * G2DManager exists.
	 */
	public static float getTextHeight(StyledText text, float width) {
		float height = 0;
		List<StyledText.Line> lines = new ArrayList<StyledText.Line>();

		for (int i = 0, l = text.lines.size(); i < l; ++i) {
			StyledText.Line paragraph = text.lines.get(i);
			G2DManager.wrapLine(paragraph, lines, width);
		}

		for (int i = 0, l = lines.size(); i < l; ++i) {
			StyledText.Line line = lines.get(i);
			height += line.ascent + line.descent + line.leading;
		}

		return height;
	}

	/**
	 * Greedy word wrap: text is cut after each whitespace character, so every word keeps its
	 * trailing space. A word joins the current line while the running width stays strictly below
	 * targetLineWidth; otherwise the current line is emitted and the word starts a new one. A
	 * paragraph made of a single empty element becomes its own line so blank lines keep their
	 * height.
	 */
	private static void wrapLine(StyledText.Line inputLine, List<StyledText.Line> outputLines, float targetLineWidth) {

		if (inputLine.elements.size() == 1) {
			if (inputLine.elements.get(0).text.isEmpty()) {
				StyledText.Line newLine = new StyledText.Line();
				newLine.add(inputLine.elements.get(0));
				outputLines.add(newLine);
				return;
			}
		}

		// Identity transform with antialiasing and fractional metrics on, built here instead of
		// taken from a Graphics2D so the static getTextHeight can measure too.
		FontRenderContext frc = new FontRenderContext(new AffineTransform(), true, true);
		float currentLineW = 0;
		StyledText.Line newLine = new StyledText.Line();
		int elementsCount = inputLine.elements.size();

		for (int i = 0; i < elementsCount; ++i) {
			StyledText.Element desc = inputLine.elements.get(i);

			int start = 0, end;
			int l = desc.text.length();
			// For "ab cd" the space at index 2 yields "ab " and moves start to 3; "cd" is left for
			// the step after the loop.
			for (end = 0; end < l; ++end) {
				if (Character.isWhitespace(desc.text.charAt(end))) {
					String word = desc.text.substring(start, end + 1);
					start = end + 1;
					if (!word.isEmpty()) {

						float wordWidth = G2DManager.measureTextWidth(frc, desc.textFont, word);

						if (currentLineW + wordWidth < targetLineWidth) {
							G2DManager.appendTrimmedText(word, newLine, desc, false);
							currentLineW += wordWidth;
						} else {
							outputLines.add(newLine);
							newLine = new StyledText.Line();
							G2DManager.appendTrimmedText(word, newLine, desc, false);
							currentLineW = wordWidth;
						}
					}
				}
			}

			// Text after the last whitespace of the element is placed by the same fit rule.
			if (start < end) {
				String word = desc.text.substring(start, end);
				float targetWordWidth = G2DManager.measureTextWidth(frc, desc.textFont, word);

				if (currentLineW + targetWordWidth < targetLineWidth) {
					G2DManager.appendTrimmedText(word, newLine, desc, (i == elementsCount - 1));
					currentLineW += targetWordWidth;
				} else {
					outputLines.add(newLine);
					newLine = new StyledText.Line();
					G2DManager.appendTrimmedText(word, newLine, desc, (i == elementsCount - 1));
					currentLineW = targetWordWidth;
				}
			}
		}

		// Flushes the partly filled line; an empty one is dropped.
		if (!newLine.elements.isEmpty()) {
			outputLines.add(newLine);
		}
	}

	/**
	 * Each word becomes a clone of its source element, so it keeps that element's font, colour,
	 * underline and stroke, and updateBounds recomputes the width used to advance the pen. For the
	 * last word, trailing whitespace is stripped, and a word of only whitespace becomes empty.
	 */
	private static void appendTrimmedText(String word, StyledText.Line newLine, StyledText.Element styleDesc, boolean isLastWord) {
		if (isLastWord) {
			int l = word.length() - 1;
			while (l >= 0 && Character.isWhitespace(word.charAt(l))) {
				--l;
			}

			word = word.substring(0, l + 1);
		}
		StyledText.Element element = styleDesc.clone();
		element.text = word;
		element.updateBounds();
		newLine.add(element);
	}

	private static float measureTextWidth(FontRenderContext frc, Font font, String text) {
		// Logical bounds include the advance of trailing spaces, so "ab " measures wider than
		// "ab".
		Rectangle2D bounds = font.getStringBounds(text, frc);
		return (float) bounds.getWidth();
	}

	/**
	 * The shape is always filled; the outline is drawn only when strokeWidth is above zero and
	 * strokeColor is non-null.
	 */
	private void fillAndStroke(Shape shape, Color fillColor, float strokeWidth, Color strokeColor) {
		graphics.setColor(fillColor);
		graphics.fill(shape);

		if (strokeWidth > 0 && strokeColor != null) {
			graphics.setColor(strokeColor);
			graphics.setStroke(new BasicStroke(strokeWidth));
			graphics.draw(shape);
		}
	}
}
