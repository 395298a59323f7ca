package com.belmeza.sics4.instructions;

import com.belmeza.sics4.exceptions.DeclarationException;
import com.belmeza.sics4.exceptions.ValueException;
import com.belmeza.sics4.header.HashtableParserValue;
import com.belmeza.sics4.header.KeyWord;

/**
 * This is a factory class for Declaration that receives the declaration's key word and parameters and returns the corresponding
 * declaration.
 *
 */
public class DeclarationFactory
{
	//Methods
	/**
	 * Method that based on the declaration's key word return the corresponding declaration object.
	 * @param keyWord key word of the declaration.
	 * @param value hashtable with the declaration parameters.
	 * @return the declaration object.
	 * @throws DeclarationException, ValueException.
	 */
	public Declaration getDeclaration(String keyWord, HashtableParserValue value) throws DeclarationException, ValueException
	{
		Declaration declaration; //declaration to be returned

		// Only the constant and variable definition key words produce variables; every other key
		// word is handed to EntityFactory, so an unknown key word is reported, if at all, by that
		// factory.
		if (keyWord.equals(KeyWord.CONSTDEF.getValue()) || keyWord.equals(KeyWord.VARDEF.getValue()))
		{ //It's a variable
			VariableDeclaration variable;
			variable = new VariableFactory().getVariable(keyWord, value);
			declaration = variable;
		}
		else
		{ //It's an entity
			EntityDeclaration entity;
			entity = new EntityFactory().getEntity(keyWord, value);
			declaration = entity;
		}

		return declaration;
	}
}
