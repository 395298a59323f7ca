package com.belmeza.sics4.exceptions;

/**
 * This exception is used to check that the <code>immediate</code> values that are used in a declaration are correct.<br>
 * <br>
 */
public class ValueException  extends ExecuteException{

	/**
	 * These fields hide the ones in ExecuteException. getLineN() and getOriginalS() read the
	 * superclass fields, which the three-argument constructor fills.
	 */
	protected int lineNumber;
	protected String originalString;
	
	public ValueException ()
	{
		super();
	}
	
	public ValueException (String message)
	{
		super(message); //Call the constructor of the ExecuteException class
	}
	
	/**
	 * 
	 * @param lineNumber The line number when the instruction can be found (0 if it is an immediate or value based instruction/value)
	 * @param originalString The original string in the asl program (empty if it is an immediate or value based instruction/value)
	 * @param message The error message to show
	 */
	public ValueException (int lineNumber, String originalString, String message)
	{
		super(message); //Call the constructor of the ExecuteException class

		// Writes the ExecuteException fields, not the hiding fields declared here.
		super.lineNumber = lineNumber;
		super.originalString = originalString;
	}
	
}
