/*
 * Launches the geometry editor as a separate Java process. It finds the module's installed
 * application directory and shows an error dialog if it is missing; otherwise it runs the jar
 * there, passing the license file path and the file to edit, then hands the process to
 * JavaExec.consumeOutput.
 */
package com.belmeza.d3ge.plugin;

import com.belmeza.appkit.utils.JavaExec;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.modules.InstalledFileLocator;
import org.openide.util.Exceptions;
import org.openide.util.NbBundle;

public class D3GeometryEditor {
	private int mem = 512;
	private String jarPath = "lib/d3ge.jar";
	private String binDir = "bin";
	
	
	/**
	 * Find the installed 'd3ge' directory of the com.belmeza.d3ge.plugin module.
	 * @return Path to the application directory, or null if not found
	 */
	public static File getApplicationDir() {
		InstalledFileLocator ifl = InstalledFileLocator.getDefault();
		// Yields null when no such directory is installed, which edit checks before launching.
		return ifl.locate("d3ge", "com.belmeza.d3ge.plugin", false);
	}
	
	public void edit(File edf) {
		File appDir = getApplicationDir();
		if (appDir == null || !appDir.exists()) {
			// appDir may be null here; it is passed as the message argument as is.
			NotifyDescriptor.Message dd = new NotifyDescriptor.Message(NbBundle.getMessage(D3GeometryEditor.class, "MSG_NO_D3GE", appDir), NotifyDescriptor.ERROR_MESSAGE);
			DialogDisplayer.getDefault().notify(dd);
			return;
		}
		
		// Build arg list
       
		ArrayList args = new ArrayList();
		// Arguments go in a fixed order: the license file under the NetBeans user directory, then
		// the file being edited.
		String licloc = new File(System.getProperty("netbeans.user"),"license.bin").toString();
                args.add(licloc);
		args.add(edf.toString());
		try {
			JavaExec je = new JavaExec(jarPath);
			je.setBin(binDir);
			je.setMem(mem);
			je.setDir(appDir);
			Process proc = je.start(args);
			JavaExec.consumeOutput(proc);
		} catch (IOException ex) {
			// A launch failure is only logged, with no dialog.
			Exceptions.printStackTrace(ex);
		}
		
	}
}
