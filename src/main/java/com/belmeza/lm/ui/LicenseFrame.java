/*
 * Opens the license panel in a fixed-size top-level window that ends the whole application when
 * closed. The icon comes from the classpath, the size comes from the panel's preferred size, and
 * the constructor itself shows the window centered on screen.
 */
package com.belmeza.lm.ui;

import java.awt.BorderLayout;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class LicenseFrame extends JFrame {

	public LicenseFrame() {
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		this.setResizable(false);
		this.setTitle("License Manager");
		this.setLayout(new BorderLayout());
		URL iconUrl = getClass().getResource("/com/belmeza/lm/images/icon.png");
		this.setIconImage(new ImageIcon(iconUrl).getImage());
		LicenseManager licenseMgr = new LicenseManager(this);
		add(licenseMgr, BorderLayout.CENTER);
		setSize(licenseMgr.getPreferredSize());
		setLocationRelativeTo(null);
		setVisible(true);
	}
	
}
