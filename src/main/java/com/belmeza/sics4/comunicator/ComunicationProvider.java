/*
 * Creates a driver by its fully qualified class name, through reflection and the class's
 * no-argument constructor.
 */
package com.belmeza.sics4.comunicator;

import com.belmeza.sics4.exceptions.ExecuteException;

public class ComunicationProvider {

	static public ComunicationDriver getComunicator(final String driver) throws ExecuteException {
		try {
			// If the class does not implement ComunicationDriver, the cast throws
			// ClassCastException rather than ExecuteException.
			return ComunicationDriver.class.cast(Class.forName(driver).newInstance());
		} catch (ClassNotFoundException e) {
			throw new ExecuteException(e.getMessage());
		} catch (InstantiationException e) {
			throw new ExecuteException(e.getMessage());
		} catch (IllegalAccessException e) {
			throw new ExecuteException(e.getMessage());
		}
	}

}
