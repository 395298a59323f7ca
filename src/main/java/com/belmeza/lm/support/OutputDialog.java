/*
 * Shows a modal window holding generated text that the user can copy to the system clipboard or
 * save to a file. show builds the dialog for a Dialog or Frame owner and, since setVisible on a
 * modal dialog blocks, returns only after the user closes it. An owner of any other type yields
 * null, and nothing is shown. The text area stays editable, and both copy and save read its
 * current text rather than the original content argument.
 */
package com.belmeza.lm.support;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.filechooser.FileFilter;

public class OutputDialog extends JDialog {
	
	private JButton copyButton = new JButton("Copy to clipboard");
	private JButton saveButton = new JButton("Save to file");
	private JButton closeButton = new JButton("Close");
	private JTextArea textArea = new JTextArea(30, 75);
	
	private String defaultFile;
	
	
	/**
	 * The dialog is already closed and disposed by the time it is returned.
	 */
	public static OutputDialog show(Window owner, String title, Icon icon, String content, String defaultFile) {
		OutputDialog dlg = null;
		if (owner instanceof Dialog) {
			dlg = new OutputDialog((Dialog)owner);
		} else if (owner instanceof Frame) {
			dlg = new OutputDialog((Frame)owner);
		}
		if (dlg != null) {
			dlg.buildDialog(owner, title, icon, content, defaultFile);
		}
		return dlg;
	}
	
	
	private OutputDialog(Frame owner) {
		super(owner, true);
	}
	
	private OutputDialog(Dialog owner) {
		super(owner, true);
	}

	private void buildDialog(Window owner, String title, Icon icon, String content, String defaultFile) {
		
		setTitle(WindowSupport.getTitle(owner));
		this.defaultFile = defaultFile;
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		
		copyButton.addActionListener(copyListener);
		closeButton.addActionListener(closeListener);
		saveButton.addActionListener(saveListener);
		
		textArea.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 11));
		textArea.setText(content);
		
		// The glue pushes Close to the far right, while copy and save stay grouped on the left, 4
		// pixels apart.
		Box buttons = Box.createHorizontalBox();
		
		buttons.add(copyButton);
		buttons.add(Box.createHorizontalStrut(4));
		buttons.add(saveButton);
		buttons.add(Box.createHorizontalGlue());
		buttons.add(closeButton);
		buttons.setBorder(BorderFactory.createEmptyBorder(8, 4, 4, 4));
		
		JLabel jl = new JLabel(title, icon, JLabel.LEFT);
	    
	    jl.setBorder(BorderFactory.createEmptyBorder(4, 2, 4, 2));
	    add(jl, BorderLayout.NORTH);
	    add(new JScrollPane(textArea), BorderLayout.CENTER);
	    add(buttons, BorderLayout.SOUTH);
	    pack();
	    setLocationRelativeTo(owner);
	    setVisible(true);
	    
	}
	
	
	private ActionListener copyListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			StringSelection ss = new StringSelection(textArea.getText());
			// A null clipboard owner means no notice is received when another application later
			// replaces the clipboard contents.
			Toolkit.getDefaultToolkit().getSystemClipboard().setContents(ss, null);
		}
	};
	
	private ActionListener closeListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			dispose();
		}
	};
	
	private ActionListener saveListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			JFileChooser fc = new JFileChooser();
			fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
			fc.setMultiSelectionEnabled(false);
			fc.setFileFilter(new FileFilter() {
				public boolean accept(File f) {
					String n = f.getName().toLowerCase();
					return f.isDirectory() || n.endsWith(".dat");
				}
				public String getDescription() {
					return "License file (*.dat)";
				}
			});
			// Preselects the default name; the filter adds no .dat extension, so a name typed
			// without one is saved exactly as typed.
			fc.setSelectedFile(new File(defaultFile));
			if (fc.showSaveDialog(OutputDialog.this) == JFileChooser.APPROVE_OPTION) {
				File selected = fc.getSelectedFile();
				if (!saveToFile(selected)) {
					JOptionPane.showMessageDialog(OutputDialog.this, "Unable to save to " + selected.getName(), getTitle(), JOptionPane.ERROR_MESSAGE);
				}
			}
		}
	};
	
	/**
	 * Writes the text area's current contents as they are, replacing any existing file; on any
	 * IOException it logs to standard error and returns false so the listener can show an error
	 * box.
	 */
	private boolean saveToFile(File f) {
		try {
			BufferedWriter bw = new BufferedWriter(new FileWriter(f));
			bw.write(textArea.getText());
			bw.close();
			return true;
		} catch (IOException e) {
			System.err.println("Error saving to file: " + e.getMessage());
			return false;
		}
	}
	
}
