package com.belmeza.sics4.header;

/**
 * Abstract class used to manage different types of parameters passed from the parser to the AbstractSyntaxTree.
 * Can contain any type since it is void.
 *
 */
public abstract class ParserValue {
}
