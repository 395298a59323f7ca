package com.belmeza.sics4.instructions;

import com.belmeza.sics4.header.KeyWord;

/**
 * This enum class represent the type of the declarations accepted by SICS4 programming language.
 *
 */
public enum DeclarationType
{
	/*--Entity's declarations--*/
	MACHINE(KeyWord.MACHINE),
	/**
	 * Entity types come before variable types; code that depends on ordinal or values() order
	 * relies on this grouping.
	 */
	JOINT(KeyWord.JOINT),
	TCP(KeyWord.TCP),
	BODY(KeyWord.BODY),
	LOCATION(KeyWord.LOCATION),

	/*--Variable's declarations--*/
	BOOLEAN(KeyWord.BOOLEAN),
	NUMBER(KeyWord.NUMBER),
	ANGLE(KeyWord.ANGLE),
	STRING(KeyWord.STRING),
	POINT(KeyWord.POINT),
	ORIENTATION(KeyWord.ORIENTATION),
	POSE(KeyWord.POSE),
	PATH(KeyWord.PATH);

	/**
	 * Each type is bound to one key word; toString returns that key word's text, so printing a
	 * type gives the language's own spelling.
	 */
	private final KeyWord keyWord;

	/**
	 * Constructor of enum class DeclarationType.
	 * @param keyWord key word associated with this declaration type.
	 */
	DeclarationType(KeyWord keyWord)
	{
		this.keyWord = keyWord;
	}

	/**
	 * Method that gets the key word associated with this declaration type.
	 * @return key word associated with this declaration type.
	 */
	public KeyWord type()
	{
		return keyWord;
	}

	/**
	 * Method that represent the declaration type as a string.
	 * @return declaration type as a string.
	 */
	public String toString()
	{
		return keyWord.getValue();
	}
}
