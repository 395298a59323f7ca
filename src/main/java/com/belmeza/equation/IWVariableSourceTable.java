/*
 * Maps a variable name to the source of its value; WFunctionFactory hands this table to the
 * parser.
 */
package com.belmeza.equation;

public interface IWVariableSourceTable {

	IWVariableSource lookup(String variableName);

}
