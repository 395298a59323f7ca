package com.belmeza.sics4.exceptions;

/**
 * Exception related to assignments.<br>
 */
public class AssignmentException extends ExecuteException{

	/**
	 * These fields hide the ones in ExecuteException. The three-argument constructor writes the
	 * superclass fields, which are the ones getLineN() and getOriginalS() read.
	 */
	protected int lineNumber;
	protected String originalString;
	
	public AssignmentException ()
	{
		super();
	}
	
	public AssignmentException (String message)
	{
		super(message); //Call the constructor of the ExecuteException class
	}
	
	/**
	 * 
	 * @param lineNumber The line number when the instruction can be found (0 if it is an immediate or value based instruction/value)
	 * @param originalString The original string in the asl program (empty if it is an immediate or value based instruction/value)
	 * @param message The error message to show
	 */
	public AssignmentException (int lineNumber, String originalString, String message)
	{
		super(message); //Call the constructor of the ExecuteException class

		// Writes the ExecuteException fields, not the hiding fields declared here.
		super.lineNumber = lineNumber;
		super.originalString = originalString;
	}
	
}
