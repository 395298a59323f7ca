/*
 * Puts the license panel in a modal, fixed-size dialog owned by a JFrame, with an icon loaded from
 * the classpath, centered on screen. The constructor does not show the window; the caller must
 * call setVisible.
 */
package com.belmeza.lm.ui;

import java.awt.BorderLayout;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;

public class LicenseDialog extends JDialog {

	public LicenseDialog(JFrame owner) {
		super(owner, true);
		setTitle("License Manager");
		this.setLayout(new BorderLayout());
		this.setResizable(false);
		URL iconUrl = getClass().getResource("/com/belmeza/lm/images/icon.png");
		this.setIconImage(new ImageIcon(iconUrl).getImage());
		LicenseManager licenseMgr = new LicenseManager(this);
		add(licenseMgr, BorderLayout.CENTER);
		setSize(licenseMgr.getPreferredSize());
		setLocationRelativeTo(null);
	}

}
