/*
 * Builds an encoded license request on a background thread and shows it for the user to copy or
 * save. execute creates a Ticket from VersionInfo.id, attaches the serial code from HDSN, and
 * encodes the description. finished runs on the event thread and shows the request in an
 * OutputDialog, with request.dat as the default file, only when no error was recorded. It
 * re-enables the panel in every case.
 */
package com.belmeza.lm.ui;

import com.belmeza.lm.RequestDescription;
import com.belmeza.lm.RequestEncoder;
import com.belmeza.lm.Ticket;
import com.belmeza.lm.VersionInfo;
import com.belmeza.lm.support.OutputDialog;
import com.belmeza.lm.support.Worker;
import com.belmeza.utils.HDSN;

import java.awt.Window;

class RequestWorker extends Worker {
	
	private final String instructions =
		"<html>Send this request to <b>support@licensing.example</b> or use the license website:</html>";
	
	private final LicenseManager owner;
	private String request = null;
	
	RequestWorker(LicenseManager owner) {
		super();
		this.owner = owner;
		start();
	}

	@Override
	protected void execute() throws Exception {

		// Create request description
		Ticket ticket = new Ticket(VersionInfo.id);
		RequestDescription description = new RequestDescription(ticket);
		
		HDSN.instance();
		description.setSerial(HDSN.getCode());
		
		// Encode the request
		request = RequestEncoder.encode(description);

	}

	@Override
	protected void finished() {
		Window owner = this.owner.getContainer();
		if (checkError(owner)) {
			OutputDialog.show(owner, instructions, null, request, "request.dat");
		}
		this.owner.setIdle(true);
	}
	
}
