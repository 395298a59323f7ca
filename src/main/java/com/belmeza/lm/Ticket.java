package com.belmeza.lm;

/**
 * Names the product a licence request is made for.
 */
public class Ticket {

	/**
	 * Sent by RequestEncoder as the first item of a request.
	 */
	private final String id;

	public Ticket(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

}
