package com.belmeza.sics4.header;

import java.util.Hashtable;

/**
 * WorldList extends DeclarationList and acts as a container (a
 * DeclarationList) for world definitions (declarations). 
 */
public class WorldList extends DeclarationList {

	/**
	 * Constructor method that initializes the componentList Hashtable.
	 */
	public WorldList() {

		// Must be set here, because the inherited methods use componentList without a null check.
		componentList = new Hashtable<>();
	}
}
