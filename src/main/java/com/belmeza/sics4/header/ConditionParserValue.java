package com.belmeza.sics4.header;

import com.belmeza.sics4.conditions.Condition;

import java.util.ArrayList;

/**
 * Class used to pass a list of Conditions from the parser to the AbstractSyntaxTree. 
 * Extends the ParserValue class that is a void one but needed to do a polymorphism 
 * thing to be able to pass different types of parameters.
 *
 */
public class ConditionParserValue extends ParserValue{
    /**
     * Insertion order is kept, so index-based insert and get address the conditions in the order
     * the parser supplied them.
     */
    private ArrayList<Condition> conditions;
 
    /** 
	 * creates a new ArrayList<Condition>
	 */
    public ConditionParserValue()
    {
    	super();
    	this.conditions = new ArrayList<Condition>();
    }

    /**
     * adds a new condition to the list
     * @param cond the condition to be added
     */
    public void setValue(Condition cond)
    {
    	this.conditions.add(cond);
    }
    
    /**
     * adds a new condition to the list in a specified position
     * @param index the position where the condition is to be added
     * @param cond the condition to be added
     */
    public void setValue(int index, Condition cond)
    {
    	// Shifts the condition already at index and every later one one place right; index must
    	// lie between 0 and size, inclusive, or ArrayList throws.
    	this.conditions.add(index, cond);
    }
    
    /**
     * returns the entire ArrayList<Condition> saved in the ConditionParserValue
     * @return an ArrayList<Condition>
     */
    public ArrayList<Condition> getValue()
    {
    	// Returns the live list, so callers that add or remove through it change this value's
    	// contents.
    	return this.conditions;
    }
    
    /**
     * returns the Condition saved in the specified position of the list
     * @param index the position of the Condition to be returned
     * @return a Condition
     */
    public Condition getValue(int index) //returns the Condition in position index
    {
    	return this.conditions.get(index);
    }
}
