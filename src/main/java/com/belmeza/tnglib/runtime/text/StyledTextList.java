package com.belmeza.tnglib.runtime.text;

import java.util.ArrayList;
import java.util.List;

/**
 * Texts for one language; the list is returned live, not copied.
 */
public class StyledTextList
{
	protected List<StyledText> texts = new ArrayList<StyledText>();
	protected String lang;
	
	public List<StyledText> getTexts()
	{
		return texts;
	}
	
	/**
	 * Returns the locale in which these texts are presented
	 */
	public String getLang()
	{
		return lang;
	}
	
	public void setLang( String lang )
	{
		this.lang = lang;
	}
}
