package com.belmeza.sics4.instructions;

import com.belmeza.sics4.exceptions.UncomparableException;
import com.belmeza.sics4.exceptions.ValueException;

/**
 * This interface provide abstract methods for the comparison operations that a declaration should implement.
 *
 */
public interface ComparableInterface
{
	/**
	 * Method that compares two declarations with EQUAL operator.
	 * @param declaration second declaration.
	 * @return Whether ({@code true} or {@code false}) the two declarations are equal.
	 * @throws UncomparableException.
	 * @throws ValueException.
	 */
	public boolean compareEqual(Declaration declaration) throws UncomparableException, ValueException;
	/**
	 * Method that compares two declarations with GREATER THAN operator.
	 * @param declaration second declaration.
	 * @return Whether ({@code true} or {@code false}) the declaration is greater than the second.
	 * @throws UncomparableException.
	 */
	public boolean compareGreaterThan(Declaration declaration) throws UncomparableException;
	/**
	 * Method that compares two declarations with LESS THAN operator.
	 * @param declaration second declaration.
	 * @return Whether ({@code true} or {@code false}) the declaration is less than the second.
	 * @throws UncomparableException.
	 */
	public boolean compareLessThan(Declaration declaration) throws UncomparableException;
}
