package com.belmeza.sics4.header;

import java.util.Hashtable;

/**
 * Class useful to pass hashtables (a list of conditions mapped to keywords) from the parser to the AbstractSyntaxTree.
 *
 */
public class HashtableCondParserValue {
  
    /**
     * Keys are keywords from the parser; a null key or value makes Hashtable throw.
     */
    private Hashtable<String,ParserValue> values;
    
    /**
     * Constructor method that creates a new Hashtable<String,ParserValue> values
     */
    public HashtableCondParserValue()
    {
    	this.values = new Hashtable<String,ParserValue>();
    }

    /**
     * Method that adds a new value to the hashtable
     * @param key a String value representing the key
     * @param value a ParserValue value representing the value
     */
    public void setValue(String key, ParserValue value)
    {
    	this.values.put(key,value);
    }
    
    /**
     * Method that returns the value associated with the specified key
     * @param key a String representing the key 
     * @return a ParserValue type value which is associated with the key
     */
    public ParserValue getValue(String key)
    {
    	return this.values.get(key);
    }
    
    /**
     * Accessor method that returns the hashtable member variable
     * @return a Hashtable<String,ParserValue> type value
     */
    public Hashtable getValue()
    {
    	// Returns the live raw table, so changes through it alter this object and skip the generic
    	// type checks.
    	return this.values;
    }
}
