package com.belmeza.lm;

/**
 * What a licence request carries: the product ticket and the serial of the machine the licence
 * is requested for.
 */
public class RequestDescription {

	private final Ticket ticket;
	/**
	 * Not set by the constructor. RequestEncoder refuses a description whose serial is null or
	 * empty.
	 */
	private String serial;

	public RequestDescription(Ticket ticket) {
		this.ticket = ticket;
	}

	public Ticket getTicket() {
		return ticket;
	}

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

}
