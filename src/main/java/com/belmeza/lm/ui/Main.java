/*
 * Chooses what the program does from its first argument. With -silent it exits at once, with
 * status 1 when VersionInfo.license is 3 and 0 otherwise. With -license, or when className is
 * empty, it opens the license window on the Swing event thread. In any other case it loads the
 * class named by className and calls that class's main with the same arguments.
 */
package com.belmeza.lm.ui;

import com.belmeza.lm.VersionInfo;

import java.util.Locale;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class Main {

	public static void main(String[] args) {
		
		String className = "@@MAIN_CLASS@@";
		boolean disabled = false;
		boolean autonomous = className.length() == 0;
		boolean licenseManager = args.length != 0 && args[0].equals("-license");
		boolean licenseCheck = args.length != 0 && args[0].equals("-silent");
		
		if (licenseCheck) {
			System.exit(VersionInfo.license == 3 ? 1 : 0);
		} else if (autonomous || licenseManager || disabled) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					try {	
						Locale.setDefault(Locale.ENGLISH);
						UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
						new LicenseFrame();
					} catch (Exception e) {
						e.printStackTrace();
						JOptionPane.showMessageDialog(new JFrame(), e.getMessage());
					}
				}
			});			
		} else {
			try {
				Class<?> main = Class.forName(className);
				// An instance is created before main is invoked, so the target class needs an
				// accessible no-argument constructor; any failure exits with status -1.
				main.getMethod("main", String[].class).invoke(main.newInstance(), new Object[] { args });
			} catch (Exception e) {
				e.printStackTrace();
				System.exit(-1);
			}
		}
		
	}
	
	private Main() { }
	
}
