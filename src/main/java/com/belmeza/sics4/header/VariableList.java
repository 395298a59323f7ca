package com.belmeza.sics4.header;

import java.util.Hashtable;

/**
 * VariableList extends DeclarationList and acts as a container (a
 * DeclarationList) for variable defitions (declarations). This class simply
 * acts as a conatinar for declarations not as a collection. There is a need for
 * this class to know what kind of DeclrationList this object holds.
 * componentList is the Hashtable for this class. A Hashtable maps a key to a
 * value object in this case, the key is the id (a String) and the value is the
 * object (a Declaration). To search for a Declaration we insert its ID and
 * since a key can be mapped to only one value in a Hashtable than only one
 * Declaration will be obtained.
 */
public class VariableList extends DeclarationList {

	/**
	 * Constructor method that initializes the componentList Hashtable.
	 */
	public VariableList() {

		// Must be set here, because the inherited add, find and remove use componentList without a
		// null check.
		componentList = new Hashtable<>();
	}
}
