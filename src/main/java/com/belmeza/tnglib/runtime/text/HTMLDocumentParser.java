/*
 * Converts a Swing HTMLDocument into a StyledText by walking its element tree depth first from the
 * root, all inside the constructor. A BODY element starts the text and its first line, and
 * elements met before any BODY are skipped although their children are still visited. Each content
 * run becomes one styled element whose font, color and underline come from its attributes, and a
 * BR or a run ending in a newline closes the line. After the walk the last line is added if it
 * holds anything, and trailing empty elements are trimmed.
 */
package com.belmeza.tnglib.runtime.text;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

public class HTMLDocumentParser
{
	@SuppressWarnings("unused")
	private FontRenderContext frc = new FontRenderContext( new AffineTransform(), true, true );
	private HTMLDocument document;
	private StyledText.Line currentLine;
	private StyledText styledText;
	
	public HTMLDocumentParser( HTMLDocument document )
	{
		this.document = document;
		
		Element root = document.getDefaultRootElement();
		parseElement( root );
		
		if ( styledText != null && currentLine != null && !currentLine.elements.isEmpty() )
		{
			styledText.addLine(currentLine);
		}
		
		styledText.trimTrailingEmpty();
	}
	
	public StyledText getStyledText()
	{
		return styledText;
	}
	
	private void parseElement( Element element )
	{
		final String name = element.getName();
		
		// Each BODY makes a fresh StyledText and line, discarding anything collected under an
		// earlier BODY.
		if ( name.equals(HTML.Tag.BODY.toString()) )
		{
			styledText = new StyledText();
			currentLine = new StyledText.Line();
		}
		else if ( currentLine != null )
		{
			boolean flushItem = false;
			boolean flushLine = false;
			
			AttributeSet attribute = element.getAttributes();
			
			if ( name.equals(HTML.Tag.BR.toString()) )
			{
				flushItem = true;
				flushLine = true;
			}
			else if ( name.equals(HTML.Tag.CONTENT.toString()) )
			{
				String text = getElementText( element );
				// The newline closes the line but is not kept: "Hello\n" adds "Hello" then ends
				// the line, while "\n" alone leaves empty text that is not added.
				if ( text.endsWith("\n") )
				{
					text = text.substring(0,text.length()-1);
					flushItem = true;
					flushLine = true;
				}
				
				if ( text.length() == 0 )
					text = null;
				
				if ( text != null )
				{
					currentLine.add(createElement(attribute,text));
				}
			}
			
			if ( flushItem )
			{
				// An empty line gets a "" element built from this element's attributes, so
				// Line.add gives it the font's ascent, descent and leading and a blank line keeps
				// its height.
				if ( currentLine.elements.size() == 0 )
				{
					currentLine.add(createElement(attribute,""));
				}
				
				if ( flushLine )
				{
					styledText.addLine(currentLine);
					currentLine = new StyledText.Line();
				}
			}
		}
		
		for( int i = 0, count = element.getElementCount(); i < count; i++ )
		{
			parseElement( element.getElement(i) );
		}
	}
	
	private static StyledText.Element createElement( AttributeSet attribute, String text )
	{
		StyledText.Element element = new StyledText.Element();
		element.text = text;
		element.textFont = createFont( attribute );
		element.textColor = StyleConstants.getForeground( attribute );
		element.textFont = createFont( attribute );
		element.underline = StyleConstants.isUnderline( attribute );
		element.updateBounds();
		return element;
	}
	
	private static Font createFont( AttributeSet attribute )
	{
		int size;
		{
			// Missing attributes fall back to StyledText.DEFAULT_FONT's size, family and style.
			Integer isize = (Integer)attribute.getAttribute( StyleConstants.FontSize );
			size = isize != null ? isize.intValue() : StyledText.DEFAULT_FONT.getSize();
		}
		
		String name = (String)attribute.getAttribute( StyleConstants.FontFamily );
		if ( name == null )
		{
			name = StyledText.DEFAULT_FONT.getFamily();
		}
		
		int fontStyle;
		// Bold and italic together give Font.BOLD + Font.ITALIC, that is 1 + 2 = 3.
		if ( StyleConstants.isBold( attribute ) )
		{
			fontStyle = Font.BOLD;
			
			if ( StyleConstants.isItalic( attribute ) )
			{
				fontStyle+= Font.ITALIC;
			}
		}
		else if ( StyleConstants.isItalic( attribute ) )
		{
			fontStyle = Font.ITALIC;
		}
		else
		{
			fontStyle = StyledText.DEFAULT_FONT.getStyle();
		}
		
		return new Font( name, fontStyle, size );
	}
		
	private String getElementText( Element element )
	{
		try
		{
			int offset = element.getStartOffset();
			return document.getText( offset, element.getEndOffset()-offset );
		}
		catch( BadLocationException e )
		{
			// A bad offset yields the literal text "<?>", which then appears as content instead of
			// ending the parse.
			return "<?>";
		}
	}
}
