package com.belmeza.tnglib.runtime.text;

import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads text lists written before versioning: each text element holds its id attribute and its
 * content as HTML (or plain) text, which is turned into styled lines.
 */
public class LegacyTextReader
{
	static StyledTextList readTextList( Element tagList )
	{
		StyledTextList l = new StyledTextList();
		// A missing lang reads as "en".
		l.setLang(TextIO.getAttribute(tagList.getAttributes(), "lang", "en"));

		List<StyledText> list = l.getTexts();

		// getElementsByTagName searches all descendants, not just direct children, in document
		// order.
		NodeList textElements = tagList.getElementsByTagName("text");
		for( int j = 0, count = textElements.getLength(); j < count; j++ )
		{
			Element textElement = (Element)textElements.item(j);
			StyledText st = TextIO.createFromText(textElement.getTextContent());
			// A text without an id gets an empty id.
			st.id = TextIO.getAttribute(textElement.getAttributes(), "id", "");
			list.add(st);
		}

		return l;
	}
}
