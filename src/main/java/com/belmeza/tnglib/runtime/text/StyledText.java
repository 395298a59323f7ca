/*
 * Models rich text as lines of elements, each carrying text, font, colors, underline, stroke and
 * measured width and vertical metrics. Elements take style either from a CSS-like string through
 * parse or from fields set directly, and metrics from updateBounds or stored values. Line.add
 * keeps each line's totals, trimTrailingEmpty drops trailing blank elements, buildHtml renders
 * lines as spans separated by br tags, and every clone copies deeply.
 */
package com.belmeza.tnglib.runtime.text;

import java.awt.Color;
import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.List;

public class StyledText
{
	public static final Font DEFAULT_FONT = new Font("Arial", Font.PLAIN, 12);
	/**
	 * Used by buildHtml for elements whose textColor is null.
	 */
	public static final Color DEFAULT_TEXT_COLOR = Color.WHITE;
	
	public static class Element
	{
		public String text;
		public float width;
		public float ascent;
		public float descent;
		public float leading;
		public Color textColor = null;
		public float stroke = 1;
		public Color strokeColor = null;
		public Font textFont = DEFAULT_FONT;
		public boolean underline = false;
		
		public Element()
		{
		}
		
		/**
		 * Colors and font are rebuilt from their values, so the copy shares no Color or Font
		 * object with the original.
		 */
		public Element clone()
		{
			Element clone = new Element();
			clone.text = text;
			clone.width = width;
			clone.ascent = ascent;
			clone.descent = descent;
			clone.leading = leading;
			clone.textColor = textColor != null ? new Color( textColor.getRGB() ) : null;
			clone.stroke = stroke;
			clone.strokeColor = strokeColor != null ? new Color( strokeColor.getRGB() ) : null;
			clone.textFont = new Font( textFont.getFamily(), textFont.getStyle(), textFont.getSize() );
			clone.underline = underline;
			return clone;
		}
		
		/**
		 * Parses a string containing CSS styles. 
		 */
		public void parse( String cssStyle )
		{
			// A null style leaves every field unchanged; parse never touches width or metrics, so
			// call updateBounds afterwards if they must match the new font.
			if ( cssStyle != null )
			{
				// A sloppy way to build a CSS parser. One that expects a certain
				// sequence of things
				
				String name = extractStyleValue(cssStyle, "font-family:");
				String size = extractStyleValue(cssStyle, "font-size:");
				String color = extractStyleValue(cssStyle, "fill:");
				// The value must be "#" plus hex digits: "#ff8000" gives "ff8000" and RGB
				// 0xFF8000.
				if ( color != null )
					textColor = new Color(Integer.parseInt(color.substring(1), 16));
				// These matches are exact, needing the trailing semicolon and no spaces, so
				// "font-weight:bold" at the very end is not seen as bold.
				boolean isBold = cssStyle.indexOf("font-weight:bold;") != -1;
				boolean isItalic = cssStyle.indexOf("font-style:italic;") != -1;
				int style;
				if ( isBold && isItalic )
				{
					style = Font.BOLD + Font.ITALIC;
				}
				else if ( isBold )
				{
					style = Font.BOLD;
				}
				else if ( isItalic )
				{
					style = Font.ITALIC;
				}
				else
				{
					style = Font.PLAIN;
				}
				
				if ( name != null && size != null )
				{
					// A size of "14.5" becomes 14 here through the int cast, while the size-only
					// branch keeps 14.5 through deriveFont.
					float fsize = Float.parseFloat(size);
					textFont = new Font(name,style,(int)fsize);
				}
				else if ( name != null )
				{
					textFont = new Font(name,style,DEFAULT_FONT.getSize());
				}
				else if ( size != null )
				{
					float fsize = Float.parseFloat(size);
					textFont = DEFAULT_FONT.deriveFont(style, fsize);
				}
				else
				{
					textFont = DEFAULT_FONT.deriveFont(style);
				}
				
				underline = cssStyle.indexOf("text-decoration:underline;") != -1;
			}
		}

		private static String extractStyleValue(String cssStyle, String name)
		{
			// Takes the first match anywhere and returns the text up to the next ";" or the end,
			// untrimmed: in "font-size:14;fill:#fff", "fill:" gives "#fff".
			int offset = cssStyle.indexOf(name);
			if (offset != -1)
			{
				int start = offset + name.length();
				int end = cssStyle.indexOf(";", start);
				if (end == -1)
				{
					end = cssStyle.length();
				}
				return cssStyle.substring(start, end);
			}
			return null;
		}
		
		public void updateBounds()
		{
			// text must be non-null; measuring uses an identity transform with antialiasing and
			// fractional metrics on.
			FontRenderContext frc = new FontRenderContext(new AffineTransform(), true, true);
			LineMetrics metrics = textFont.getLineMetrics(text, frc);
			width = (float) textFont.getStringBounds(text, frc).getWidth();
			ascent = metrics.getAscent();
			descent = metrics.getDescent();
			leading = metrics.getLeading();
		}
		
		public String toString()
		{
			return text; 
		}
		
		public boolean isStroked()
		{
			// With the default stroke of 1 but no strokeColor, a new element is not stroked until
			// a color is set.
			return stroke > 0 && strokeColor != null;
		}
	}
	
	public static class Line
	{
		public List<Element> elements = new ArrayList<Element>();
		
		public float width;
		public float ascent;
		public float descent;
		public float leading;
		
		/**
		 * Width adds up while ascent, descent and leading keep the largest: elements 10 wide with
		 * ascent 9 and 20 wide with ascent 12 give width 30, ascent 12. Adding straight to
		 * elements skips these totals.
		 */
		public void add( Element e )
		{
			width+= e.width;
			ascent = Math.max( ascent, e.ascent );
			descent = Math.max( descent, e.descent );
			leading = Math.max( leading, e.leading );
			elements.add( e );
		}
		
		public Line clone()
		{
			Line clone = new Line();
			clone.width = width;
			clone.ascent = ascent;
			clone.descent = descent;
			clone.leading = leading;
			
			List<Element> elements = clone.elements;
			for( Element e : this.elements )
			{
				elements.add(e.clone());
			}

			return clone;
		}
		
		public String toString()
		{
			StringBuilder s = new StringBuilder();
			for( Element e : elements )
			{
				s.append("[").append(e).append("]");
			}
			return s.toString();
		}
	}
			
	public List<Line> lines = new ArrayList<Line>();
	public String id;
	
	public StyledText()
	{
	}

	final void addLine( Line line )
	{
		lines.add(line);
	}
	
	/**
	 * Repeatedly removes the last element of the last line while its text is empty, dropping the
	 * line once it empties: [["a"], [""]] loses "" and then that line, stopping at "a". A last
	 * line that already has no elements ends the loop and stays.
	 */
	final void trimTrailingEmpty()
	{
		boolean erased = false;
		do
		{
			erased = false;
			
			StyledText styled = this;
			
			int lastLine = styled.lines.size()-1;
			if ( lastLine != -1 )
			{
				Line line = styled.lines.get(lastLine);
				int lastElement = line.elements.size()-1;
				if ( lastElement != -1 )
				{
					List<StyledText.Element> elements = line.elements;
					StyledText.Element element = elements.get(lastElement);
					if ( element.text.isEmpty() )
					{
						elements.remove(lastElement);
						if ( elements.isEmpty() )
						{
							styled.lines.remove(lastLine);
						}
						
						erased = true;
					}
				}
			}
		}
		while( erased );
	}
	
	public String toUncoloredHtml()
	{
		return buildHtml(false);
	}

	public String toHtml()
	{
		return buildHtml(true);
	}
	
	private String buildHtml(boolean colored)
	{
		StringBuilder s = new StringBuilder();
		s.append("<html><body>");
		
		int maxLine = lines.size();
		for( int il = 0; il < maxLine; il++ )
		{
			StyledText.Line l = lines.get(il);
			for( StyledText.Element e : l.elements )
			{
				// Empty elements produce no span, but their line still gets its br.
				if ( !e.text.isEmpty() )
				{
					String css = "";
					
					// In uncolored output the color entry is left out and the style string begins
					// at the font-family part.
					if ( colored )
					{
						if ( colored )
						{
							css += "color:"+TextIO.colorToHex( e.textColor != null ? e.textColor : DEFAULT_TEXT_COLOR );
						}
					}
					
					css += ";font-family:"+e.textFont.getFamily();
					css += ";font-size:"+e.textFont.getSize();
					if( e.textFont.isBold() )
					{
						css += ";font-weight:bold";
					}
					if( e.textFont.isItalic() )
					{
						css += ";font-style:italic";
					}
					if ( e.underline )
					{
						css+= ";text-decoration:underline";
					}
					s.append("<span style=\"").append(css).append("\">");
					s.append(escapeHtml(e.text));
					s.append("</span>");
				}
			}
			
			// Breaks go only between lines, so n lines give n-1 br tags.
			if ( il != maxLine-1 )
					s.append("<br>");
		}
		
		s.append("</body></html>");
				
		return s.toString();
	}
	
	// Plain element text must not be interpreted as markup
	private static String escapeHtml( String text )
	{
		// & is replaced first so the & in the &lt; and &gt; added afterwards is not escaped again.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
	
	/**
	 * Copies id and deep-copies every line through Line.clone.
	 */
	public StyledText clone()
	{
		StyledText clone = new StyledText();
		
		clone.id = id;
		
		List<Line> lines = clone.lines;
		for( Line l : this.lines )
		{
			lines.add(l.clone());
		}
		
		return clone;
	}
}
