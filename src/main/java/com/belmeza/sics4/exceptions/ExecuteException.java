package com.belmeza.sics4.exceptions;

/**
 * This class is the superclass of all exceptions that can be generated during the parsing or the 
 * execution of the ASL instructions.<br>
 * The <code>lineNumber</code> and the <code>originalString</code> are used to reference
 * the line and the original declaration in which the error occurred.<br>
 * <br>
 *
 */
public class ExecuteException extends Exception{

	/**
	 * These fields are read by getLineN() and getOriginalS(). The one- and no-argument
	 * constructors leave them at 0 and null.
	 */
	protected int lineNumber;
	protected String originalString;
	
	public ExecuteException ()
	{
		super();
	}
	
	public ExecuteException (String message)
	{
		super(message); //Call the constructor of the Exception class
	}
	
	/**
	 * 
	 * @param lineNumber The line number when the instruction can be found (0 if it is an immediate or value based instruction/value)
	 * @param originalString The original string in the asl program (empty if it is an immediate or value based instruction/value)
	 * @param message The error message to show
	 */
	public ExecuteException (int lineNumber, String originalString, String message)
	{
		super(message); //Call the constructor of the Exception class

		// Subclasses reach these fields through super, because each subclass declares fields of
		// the same names that hide them.
		this.lineNumber = lineNumber;
		this.originalString = originalString;		
	}
	
	/**
	 * To get the line number of the exception. 0 indicates that this number is unknown
	 * @return the line number
	 */
	public int getLineN()
	{
		// This is 0 unless the three-argument constructor was used, and it reads 0 for immediate
		// values too.
		return this.lineNumber;
	}
	/**
	 * To get the original string in the program where the problem occurred. 
	 * No value indicates that this string is unknown
	 * @return the original string
	 */
	public String getOriginalS()
	{
		// This is null when a constructor without location was used.
		return this.originalString;
	}
}
