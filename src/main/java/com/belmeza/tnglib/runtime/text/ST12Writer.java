/*
 * Serializes styled texts into a version 1.2 "text-list" element appended to the given DOM
 * document, nesting "text", "line" and "element" tags. Each element's font, colors, stroke,
 * underline and metrics go into separate attributes rather than one CSS string, and line totals
 * are not written since they follow from the elements.
 */
package com.belmeza.tnglib.runtime.text;

import java.util.List;
import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ST12Writer
{
	public static final String VERSION = "1.2";

	static void writeTextList( Document doc, Locale locale, List<StyledText> textList )
	{
		Element tagTextList = doc.createElementNS(null,"text-list");
		tagTextList.setAttribute("version", VERSION);
		// Locale.toString gives forms such as "en_US" or "en".
		tagTextList.setAttribute("lang", locale.toString() );

		for( StyledText aText : textList )
		{
			Element tagText = doc.createElementNS(null, "text");
			tagText.setAttribute("id", aText.id);

			for( StyledText.Line aLine : aText.lines )
			{
				Element tagLine = doc.createElementNS(null, "line");

				for( StyledText.Element aElement : aLine.elements )
				{
					Element tagElement = doc.createElementNS(null, "element");
					tagElement.setAttribute("text", aElement.text );
					tagElement.setAttribute("ascent", Float.toString(aElement.ascent) );
					tagElement.setAttribute("descent", Float.toString(aElement.descent) );
					tagElement.setAttribute("leading", Float.toString(aElement.leading) );
					tagElement.setAttribute("width", Float.toString(aElement.width) );
					tagElement.setAttribute("textFont", TextIO.fontToString(aElement.textFont));
					tagElement.setAttribute("underline", Boolean.toString(aElement.underline));
					// Null colors are left out entirely rather than written empty.
					if ( aElement.textColor != null )
						tagElement.setAttribute("textColor", TextIO.colorToString(aElement.textColor));
					tagElement.setAttribute("stroke", Float.toString(aElement.stroke) );
					if ( aElement.strokeColor != null )
						tagElement.setAttribute("strokeColor", TextIO.colorToString(aElement.strokeColor));
					tagLine.appendChild(tagElement);
				}
				
				tagText.appendChild(tagLine);
			}
			
			tagTextList.appendChild(tagText);
		}
		
		// A DOM document accepts only one root element, so doc must not already have one or
		// appendChild throws a DOMException.
		doc.appendChild(tagTextList);
	}
}
