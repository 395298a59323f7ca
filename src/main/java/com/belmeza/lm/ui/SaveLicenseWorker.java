/*
 * Stores a license entered by the user on a background thread and then reports the result. The
 * license text is turned into bytes and passed to BytesHandler.put under VersionInfo.id. finished
 * shows a success box only when no error was recorded, and it refreshes the license text and
 * re-enables the panel whatever the outcome.
 */
package com.belmeza.lm.ui;

import com.belmeza.LicenseCheck;
import com.belmeza.NoLicenseCheck;
import com.belmeza.lm.Base64;
import com.belmeza.lm.BinaryMessage;
import com.belmeza.lm.BytesHandler;
import com.belmeza.lm.VersionInfo;
import com.belmeza.lm.support.WindowSupport;
import com.belmeza.lm.support.Worker;

import java.awt.Window;
import java.util.Date;

import javax.swing.JOptionPane;

@LicenseCheck
class SaveLicenseWorker extends Worker {

	private final LicenseManager owner;
	private final String license;
	
	@NoLicenseCheck
	public SaveLicenseWorker(LicenseManager owner, String license) {
		super();
		this.owner = owner;
		this.license = license;
		start();
	}
	
	@Override
	@LicenseCheck
	protected void execute() throws Exception {

		String location = VersionInfo.id;		

		BinaryMessage bm = new BinaryMessage(license);
		byte[] data;
		// A message with exactly 6 data parts gets the current time in milliseconds appended as a
		// seventh part, written as decimal digits ("1000" for 1000 ms); any other count is treated
		// as Base64 text.
		if (bm.getDataCount() == 6) {
			// Append the current time to the message
			bm.addData(Long.toString(new Date().getTime()).getBytes());
			data = bm.getMessage().getBytes();
		} else {
			// Otherwise the license is Base64-encoded
			data = Base64.decode(license);
		}
		
		// When the put with true returns false, the same data is put again with false, and the
		// result of that second call is not checked.
		if (!BytesHandler.put(location, true, data)) {
			BytesHandler.put(location, false, data);
		}

	}

	@Override
	protected void finished() {
		Window owner = this.owner.getContainer();
		if (checkError(owner)) {
			String title = WindowSupport.getTitle(owner);
			String message = "Your license has been successfully saved.";
			int type = JOptionPane.INFORMATION_MESSAGE;
			JOptionPane.showMessageDialog(owner, message, title, type);
		}
		this.owner.updateLicenseInfo();
		this.owner.setIdle(true);
	}

}
