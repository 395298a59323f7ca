/*
 * Joins the command and information interfaces into one driver type.
 */
package com.belmeza.sics4.comunicator;

public interface ComunicationDriver extends CommandInterface, InformationInterface {
}
