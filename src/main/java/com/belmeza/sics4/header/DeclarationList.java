package com.belmeza.sics4.header;

import com.belmeza.sics4.instructions.Declaration;

import java.util.Hashtable;

/**
 * DeclarationList is an abstract class that acts as a container for 
 * a list of declarations corresponding to an instance of 
 * a Repository, subclass or super-class. It is used by the 
 *  Repository to manage declarations and does not 
 * contain and semantic control or meaning. 
 */
public abstract class DeclarationList {

	/**
	 * Keyed by declaration id, so ids are unique per list and Hashtable rejects a null key or
	 * value with an exception.
	 */
	protected Hashtable<String,Declaration> componentList;
	
	/**
	 * Method that adds a Declaration to the componentList 
	 * @param declaration a Declaration that has to be added to the componentList
	 */	
	public void add(Declaration declaration){
		
		// A second declaration with the same id silently replaces the first; duplicate checks live
		// in Repository.addDeclaration.
		componentList.put(declaration.getId(), declaration);
		
	}
	
	/**
	 * Method that searches for a Declaration in the componentList (given the ID)
	 * and returns it is the ID we asked for exists, null otherwise
	 * @param id a String containing the ID of the Declaration to be searched for
	 * @return a Declaration with the ID given or null if not found
	 */	
	public Declaration find(String id){
		
		return componentList.get(id);
	}    
	
	/**
	 * Method that removes a Declaration in the componentList (given its ID)
	 * and returns true if the ID we asked for exists, false otherwise
	 * @param declaration a Declaration that has to be removed
	 * @return a boolean, true if the Declaration was removed, 
	 * false otherwise, meaning it wasn't there
	 */	
	public boolean removeDecl(Declaration declaration){
		
		// Removal goes by id only, so any declaration stored under the same id is removed, even a
		// different object.
		if(this.componentList.remove(declaration.getId()) != null){
			return true;
		}
		else{
			return false;
		}
	}
}
