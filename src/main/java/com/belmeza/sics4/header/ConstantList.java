package com.belmeza.sics4.header;

import java.util.Hashtable;

/**
 *ConstantList a kind of DeclarationList to manage a group of constant names
 * (Declarations). 
 */ 
public class ConstantList extends DeclarationList{

	/**
	 * Constructor method for the class that simply prepares a Hashtable
	 * to receive the constants. 
	 */
	public ConstantList(){
		
		// Every list subclass must create componentList here, because DeclarationList uses it
		// without a null check.
		componentList = new Hashtable<>();
	}
}
