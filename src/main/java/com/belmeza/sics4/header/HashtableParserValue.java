package com.belmeza.sics4.header;

import java.util.Hashtable;

/**
 * Class useful to pass hashtables (a list of strings mapped to keywords) from the parser to the AbstractSyntaxTree.
 * 
 */
public class HashtableParserValue {

    /**
     * Keys are keywords from the parser; a null key or value makes Hashtable throw.
     */
    private Hashtable<String,StringParserValue> values;
    
    /**
     * Constructor method that creates a new Hashtable<String, StringParserValue> values
     */
    public HashtableParserValue()
    {
    	this.values = new Hashtable<String, StringParserValue>();
    }
    
    /**
     * Method that adds a new value to the hashtable
     * @param key a String value representing the key
     * @param value a StringParserValue value representing the value
     */
    public void setValue(String key, StringParserValue value)
    {
    	this.values.put(key,value);
    }
    
    /**
     * Method that returns the value associated with the specified key
     * @param key a String representing the key 
     * @return a StringParservalue type value which is associated with the key
     */
    public StringParserValue getValue(String key)
    {
    	return this.values.get(key);
    }
    
    /**
     * Accessor method that returns the hashtable member variable
     * @return a Hashtable<String, StringParserValue> type value
     */
    public Hashtable getValue()
    {
    	// Returns the live raw table, so writes through it change this object and are not
    	// type-checked.
    	return this.values;
    }
}
