/*
 * Builds a StyledTextList from a DOM element. The lang attribute defaults to "en". Each text
 * element becomes a StyledText with its id, each line element inside it a Line, and each element
 * child that has a text attribute a StyledText.Element. The element's metrics, font, colours and
 * stroke are read from attributes, with defaults for any that are missing.
 */
package com.belmeza.tnglib.runtime.text;

import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

/**
 * Reads version 1.2 text-list XML, as written by ST12Writer, into a StyledTextList.
 */
public class Xml12TextReader
{
	static StyledTextList readTextList( Element tagList )
	{
		StyledTextList l = new StyledTextList();
		l.setLang(TextIO.getAttribute(tagList.getAttributes(), "lang", "en"));

		List<StyledText> list = l.getTexts();

		// getElementsByTagName searches all descendants in document order, not only direct
		// children.
		NodeList textElements = tagList.getElementsByTagName("text");
		for( int j = 0, count = textElements.getLength(); j < count; j++ )
		{
			Element textElement = (Element)textElements.item(j);
			StyledText st = new StyledText();
			// A missing id becomes the empty string.
			st.id = TextIO.getAttribute(textElement.getAttributes(), "id", "");

			NodeList lineElements = textElement.getElementsByTagName("line");
			for( int i = 0, lineCount = lineElements.getLength(); i < lineCount; i++ )
			{
				Element lineElement = (Element)lineElements.item(i);
				StyledText.Line line = new StyledText.Line();

				NodeList itemElements = lineElement.getElementsByTagName("element");
				for( int k = 0, itemCount = itemElements.getLength(); k < itemCount; k++ )
				{
					NamedNodeMap attributes = itemElements.item(k).getAttributes();
					// An element without a text attribute is skipped entirely, so its other
					// attributes are never read.
					String text = TextIO.getAttribute(attributes, "text", (String)null);
					if ( text != null )
					{
						StyledText.Element elem = new StyledText.Element();
						elem.text = text;
						elem.ascent = TextIO.getFloatAttribute(attributes, "ascent", 0.0F);
						elem.descent = TextIO.getFloatAttribute(attributes, "descent", 0.0F);
						elem.leading = TextIO.getFloatAttribute(attributes, "leading", 0.0F);
						elem.width = TextIO.getFloatAttribute(attributes, "width", 0.0F);
						// A missing font falls back to StyledText.DEFAULT_FONT.
						elem.textFont = TextIO.getFontAttribute(attributes, "textFont", StyledText.DEFAULT_FONT);
						elem.underline = TextIO.getBooleanAttribute(attributes, "underline", false);
						elem.textColor = TextIO.getColorAttribute(attributes, "textColor", null);
						// Stroke defaults to 1.0, unlike the metrics, which default to 0.
						elem.stroke = TextIO.getFloatAttribute(attributes, "stroke", 1.0F);
						elem.strokeColor = TextIO.getColorAttribute(attributes, "strokeColor", null);
						line.add(elem);
					}
				}

				// The line is added even when none of its elements had text, so empty lines are
				// kept.
				st.addLine(line);
			}

			list.add(st);
		}

		return l;
	}
}
