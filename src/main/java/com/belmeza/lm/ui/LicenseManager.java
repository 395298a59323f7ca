/*
 * Builds the license information panel and starts the two license actions. The top area shows the
 * product name, version, build, an optional expiry date and the license state read from
 * VersionInfo. Request and Activate each disable the buttons with setIdle(false) and start a
 * worker thread, whose finished step enables them again; activation also refreshes the text
 * through updateLicenseInfo. Close disposes the enclosing window, which the workers also reach
 * through getContainer to own their dialogs.
 */
package com.belmeza.lm.ui;

import com.belmeza.lm.VersionInfo;
import com.belmeza.lm.support.InputDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

@SuppressWarnings("serial")
public class LicenseManager extends JPanel {
	
	/**
	 * The frame or dialog holding this panel; it owns every dialog opened from here.
	 */
	private final Window owner;
	
	private JButton requestButton;
	private JButton activateButton;
	private JButton closeButton;
	private JLabel infoLabel;
	private JLabel copyrightLabel;

	public LicenseManager(Window owner) {
		
		this.owner = owner;
		
		infoLabel = new JLabelAA();
		Font f = new Font("Arial", Font.PLAIN, 12);
		infoLabel.setFont(f);
		updateLicenseInfo();
		
		copyrightLabel = new JLabelAA(
				"<html><b>&copy; 2010 Example Software Ltd.</b><br>" +
				"All rights reserved. Use is subject to license terms.</html>"
		);
		copyrightLabel.setForeground(Color.GRAY);
		
		requestButton = new JButton("Request");
		activateButton = new JButton("Activate");
		closeButton = new JButton("Close");
		requestButton.addActionListener(requestListener);
		activateButton.addActionListener(activateListener);
		closeButton.addActionListener(closeListener);
		// Any type other than 0 hides the request and activation buttons, leaving only Close.
		if (VersionInfo.type != 0) {
			requestButton.setVisible(false);
			activateButton.setVisible(false);
		}
		// Both paired buttons take Close's top and bottom margins, but only 4 pixels at left and
		// right.
		Insets insets = closeButton.getMargin();
		insets.right = insets.left = 4;
		requestButton.setMargin(insets);
		activateButton.setMargin(insets);
		JPanel buttons = new JPanel(new GridLayout(1, 2, 8, 8));
		buttons.add(requestButton);
		buttons.add(activateButton);
		
		JSeparator sep = new JSeparator(SwingConstants.HORIZONTAL);
		
		JPanel content = new JPanel(new BorderLayout());
		content.add(infoLabel, BorderLayout.NORTH);
		content.add(copyrightLabel, BorderLayout.SOUTH);
		content.setBackground(Color.WHITE);
	    content.setBorder(new EmptyBorder(6, 6, 6, 6));
	    
	    setLayout(new GridBagLayout());
	    // This preferred size is also the window size that LicenseFrame and LicenseDialog apply.
	    setPreferredSize(new Dimension(360, 270));
		
		// Row 0 takes all extra space (weights 1), row 2 holds the separator with one extra pixel
		// of height, and row 3 puts the button pair at the left and Close at the right; row 1 is
		// unused.
		add(content, new GridBagConstraints(
				0, 0, 2, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
				new Insets(0, 0, 0, 0), 0, 0));
		add(sep, new GridBagConstraints(
				0, 2, 2, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
				new Insets(0, 0, 0, 0), 0, 1));
		add(buttons, new GridBagConstraints(
				0, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, 
				new Insets(6, 6, 6, 6), 0, 0));
		add(closeButton, new GridBagConstraints(
				1, 3, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(6, 6, 6, 6), 0, 0));
		
	}
	
	/**
	 * Called with false before a worker starts and with true from its finished callback, so the
	 * buttons stay disabled while a request or activation runs.
	 */
	public void setIdle(boolean idle) {
		closeButton.setEnabled(idle);
		activateButton.setEnabled(idle);
		requestButton.setEnabled(idle);
	}
	
	public void updateLicenseInfo() {
		StringBuffer html = new StringBuffer();
		html.append("<html>");
		html.append("<font size='+2'><b>").append(VersionInfo.name).append("</b></font>");
		html.append("<br><b>Version:</b> ").append(VersionInfo.getVersion());
		html.append("<br><b>Build:</b> ").append(VersionInfo.build);
		String expDate = VersionInfo.getExpDate();
		if (expDate != null) {
			html.append("<br><b>Expiration date:</b> ").append(expDate);
		}
		// License values 0, 1 and 2 each print a problem line; any other value prints the two
		// license text lines.
		if (VersionInfo.license == 0) {
			html.append("<br><br><b>License not found.</b>");
		} else if (VersionInfo.license == 1) {
			html.append("<br><br><b>License is not valid.</b>");
		} else if (VersionInfo.license == 2) {
			html.append("<br><br><b>License has expiried.</b>");
		} else {
			html.append("<br><br><b>License:</b>");
			html.append("<br>").append(VersionInfo.line1);
			html.append("<br>").append(VersionInfo.line2);
		}
		html.append("</html>");
		infoLabel.setText(html.toString());
	}
	
	private ActionListener requestListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			setIdle(false);
			new RequestWorker(LicenseManager.this);
		}
	};

	private ActionListener activateListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			String instructions = "<html>Please enter the license:</html>";
			// Blocks until the input dialog closes; null means it was cancelled or closed, so no
			// worker starts and the buttons stay enabled.
			String licenseString = InputDialog.show(owner, instructions, null, "license.dat");
			if (licenseString != null) {
				setIdle(false);
				new SaveLicenseWorker(LicenseManager.this, licenseString);
			}
		}
	};

	private ActionListener closeListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			owner.dispose();
		}
	};

	public Window getContainer() {
		return this.owner;
	}
	
}
