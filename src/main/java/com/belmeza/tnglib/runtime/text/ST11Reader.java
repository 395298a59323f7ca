/*
 * Reads a version 1.1 text-list DOM element into a StyledTextList, building one StyledText per
 * "text" tag, one line per "line" tag and one styled element per "element" tag. Style comes from a
 * cssStyle attribute, while width and metrics are taken as stored, not measured.
 */
package com.belmeza.tnglib.runtime.text;

import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ST11Reader
{
	public static final String VERSION = "1.1";

	static boolean isVersion( String version )
	{
		return VERSION.equals(version);
	}
	
	static StyledTextList readTextList( Element tagList )
	{
		StyledTextList l = new StyledTextList();
		l.setLang(TextIO.getAttribute(tagList.getAttributes(), "lang", "en"));

		List<StyledText> list = l.getTexts();
		
		// getElementsByTagName matches all descendants, not only direct children, so nested tags
		// are collected too.
		NodeList textElements = tagList.getElementsByTagName("text");

		for( int j = 0, count = textElements.getLength(); j < count; j++ )
		{
			Element textElement = (Element)textElements.item(j);
			StyledText st = new StyledText();
			st.id = TextIO.getAttribute(textElement.getAttributes(),"id","");
			
			NodeList lineElements = textElement.getElementsByTagName("line");
			for( int i = 0, lineCount = lineElements.getLength(); i < lineCount; i++ )
			{
				Element lineElement = (Element)lineElements.item(i);
				StyledText.Line line = new StyledText.Line();
				
				NodeList itemElements = lineElement.getElementsByTagName("element");
				for( int k = 0, itemCount = itemElements.getLength(); k < itemCount; k++ )
				{
					Node node = itemElements.item(k);
					NamedNodeMap attributes = node.getAttributes();
					String text = TextIO.getAttribute(attributes,"text",(String)null);
					// Entries without a text attribute are skipped; an empty string is still kept.
					if ( text != null )
					{
						StyledText.Element elem = new StyledText.Element();
						elem.text = text;
						elem.parse(TextIO.getAttribute(attributes,"cssStyle",(String)null));
						// Metrics are set before line.add, which sums widths and keeps the largest
						// ascent, descent and leading, so the line totals come out right; missing
						// values count as 0.
						elem.width = TextIO.getFloatAttribute(attributes,"width",0.0F);
						elem.ascent = TextIO.getFloatAttribute(attributes,"ascent",0.0F);
						elem.descent = TextIO.getFloatAttribute(attributes,"descent",0.0F);
						elem.leading = TextIO.getFloatAttribute(attributes,"leading",0.0F);
						line.add(elem);
					}
				}
				
				st.addLine(line);
			}
			
			list.add(st);
		}
		
		// An empty list gives null rather than an empty StyledTextList, so callers must check.
		if ( l.getTexts().isEmpty() )
			return null;
		
		return l;
	}
}
