package com.belmeza.sics4.header;

import java.util.ArrayList;

/**
 * Class used to pass strings from the parser to the AbstractSyntaxTree.
 * Extends the ParserValue class that is a void one but needed to do a polymorphism thing to
 * be able to pass different types of parameters.
 *
 */
public class StringParserValue extends ParserValue{
  
    private ArrayList<String> values;
    
    /** 
	 * creates a new ArrayList<String> values
	 */
    public StringParserValue()
    {
    	this.values = new ArrayList<String>();
    }

    /** 
	 * creates a new ArrayList<String> values filling it with the given input
     * @param vectorToCopy the input ArrayList<String> that has to be put into values
	 */
    public StringParserValue(ArrayList<String> vectorToCopy)
    {
    	// Takes an element-by-element copy, so later changes to vectorToCopy do not reach this
    	// object; a null argument throws.
    	this.values = new ArrayList<String>();
    	for(int i=0; i< vectorToCopy.size(); i++){
    		values.add(vectorToCopy.get(i));
    	}
    }

    /** 
     * adds a new String to the ArrayList
     * @param value a new String that has to be added
	 */
    public void setValue(String value)
    {
    	this.values.add(value);
    }
    
    /** 
     * inserts a new String into the ArrayList at the specified position
     * @param index an integer representing the index the String has to be put
     * @param value a new String that has to be added
	 */
    public void setValue(int index, String value)
    {
    	// Inserts and shifts later entries, unlike changeValue, which replaces; index must lie
    	// between 0 and size.
    	this.values.add(index, value);
    }
    
    
    /** method that changes the value of that of the given index position
     * @param index an integer representing the index the String has to be put
     * @param value a new String that has to be added
	 */
    public void changeValue(int index, String value) throws IndexOutOfBoundsException
    {
    	this.values.set(index, value);
    }
    
    
    /** 
	 * this method returns the entire ArrayList<String> values
     * @return an ArrayList<String>
	*/
    public ArrayList<String> getValue()
    {
    	// Returns the live list, so callers can change this value's contents.
    	return this.values;
    }
    
    /** 
	 * this method returns the String that is in that of the given index position
     * @return an String
	*/
    public String getValue(int index)
    {
    	return this.values.get(index);
    }
}
