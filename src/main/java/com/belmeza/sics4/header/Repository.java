package com.belmeza.sics4.header;

import com.belmeza.sics4.exceptions.DuplicatedDeclarationIdException;
import com.belmeza.sics4.instructions.Declaration;

/**
 * A class to store variables that are reachable by more than one Task of a
 * Program. This class simply acts as a conatiner for declarations not as a
 * collection. Includes three collections: variables, constants and worlds and
 * there are methods to add, find and remove declarations.
 */
public class Repository {

	private VariableList variables;
	private ConstantList constants;
	private WorldList worlds;

	/**
	 * Constructor method for the class, creates a new ConstantList, a
	 * VariableList, and an WorldList
	 */
	public Repository() {

		this.variables = new VariableList();
		this.constants = new ConstantList();
		this.worlds = new WorldList();
	}

	// methods

	/**
	 * Method that adds a new declaration to the Repository. If the id to be
	 * added already exist, a DuplicatedDeclarationIdException exeption is
	 * generated, if not the declaration is added to the suitable field through
	 * the corresponding add method
	 * 
	 * @param declaration
	 *            a Declaration object that needs to be added
	 * @throws DuplicatedDeclarationIdException
	 *             if the declaration's id already exists in the repository
	 */
	public void addDeclaration(Declaration declaration) throws DuplicatedDeclarationIdException {

		// Searches all three lists, so an id must be unique across variables, constants and
		// worlds, not just within one kind.
		if (findDeclaration(declaration.getId()) != null) {
			String message = "This repository contains another declaration named " + declaration.getId(); // preparing
																											// the
																											// message
			throw new DuplicatedDeclarationIdException(message);

		} else { // we're here only if no duplicated IDs were found, so we can
					// add the declaration to the list

			switch (declaration.getRepositoryType()) {
			case CONSTDEF:
				this.constants.add(declaration);
				break;
			case VARDEF:
				this.variables.add(declaration);
				break;
			case WORLDDEF:
				this.worlds.add(declaration);
				break;
			// Any other repository type is dropped with no error, so it cannot be found later.
			default:
				break;

			}
		}
	}

	/**
	 * Method that chceks for the existance of a declaration in the suitable
	 * lists
	 * 
	 * @param name
	 *            the string representing the declaration to be found
	 * @return the matching declaration with the given name
	 */
	public Declaration findDeclaration(String name) {

		// Lookup order is worlds, then constants, then variables; the duplicate check in
		// addDeclaration keeps more than one hit from happening.
		Declaration decl = this.worlds.find(name);

		if (decl != null) {
			return decl;
		}

		decl = this.constants.find(name);

		if (decl != null) {
			return decl;
		}

		decl = this.variables.find(name);

		if (decl != null) {
			return decl;
		}

		return null; // the declaration wasn't found in any of the three lists
	}

	/**
	 * Method that checks in which one of the three declaration lists (variables
	 * or worlds or constants) does the declaration to be removed exist, and
	 * then removes it.
	 * 
	 * @param declaration
	 *            a Declaration object to be removed from the declaration list
	 */
	public void removeDeclaration(Declaration declaration) {

		// Tries each list in turn and stops at the first one that removes the id; a missing id is
		// ignored.
		if (this.worlds.removeDecl(declaration)) {
			// do nothing
		} else if (this.variables.removeDecl(declaration)) {
			// do nothing
		} else {
			this.constants.removeDecl(declaration);
		}
	}

}
