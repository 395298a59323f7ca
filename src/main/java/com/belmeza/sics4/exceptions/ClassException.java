package com.belmeza.sics4.exceptions;

/**
 * Exception used when a declaration is not of a correct type for an instruction.<br>
 * For example: using a non boolean declaration where a boolean one is needed.<br>
 */
public class ClassException extends ExecuteException{

	/**
	 * These fields hide the ones in ExecuteException. getLineN() and getOriginalS() read the
	 * superclass fields, which the three-argument constructor fills.
	 */
	protected int lineNumber;
	protected String originalString;
	
	public ClassException ()
	{
		super();
	}
	
	public ClassException (String message)
	{
		super(message); //Call the constructor of the ExecuteException class
	}
	
	/**
	 * 
	 * @param lineNumber The line number when the instruction can be found (0 if it is an immediate or value based instruction/value)
	 * @param originalString The original string in the asl program (empty if it is an immediate or value based instruction/value)
	 * @param message The error message to show
	 */
	public ClassException (int lineNumber, String originalString, String message)
	{
		super(message); //Call the constructor of the ExecuteException class

		// Writes the ExecuteException fields, not the hiding fields declared here.
		super.lineNumber = lineNumber;
		super.originalString = originalString;
	}
	
}
