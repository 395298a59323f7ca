/*
 * Shows a modal window in which the user types, pastes or loads text from a file, and hands that
 * text back to the caller. The static show method picks the Frame or Dialog constructor from the
 * owner's type, then builds and displays the window. It returns only after the window is closed,
 * because setVisible on a modal dialog blocks. The OK listener stores the text in message before
 * disposing, while Cancel and the window's close button dispose without storing it, so show then
 * returns null. An owner that is neither a Frame nor a Dialog gets null at once, and no window is
 * shown.
 */
package com.belmeza.lm.support;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.filechooser.FileFilter;

public class InputDialog extends JDialog {
	
	private JButton pasteButton = new JButton("Paste from clipboard");
	private JButton loadButton = new JButton("Load from file");
	private JButton okButton = new JButton("OK");
	private JButton cancelButton = new JButton("Cancel");
	private JTextArea textArea = new JTextArea(30, 75);
	
	/**
	 * Stays null unless OK is pressed, which is how show tells a confirmed entry from a cancel.
	 */
	private String message = null;
	private String defaultFile;

	public static String show(Window owner, String title, Icon icon, String defaultFile) {
		InputDialog dlg;
		if (owner instanceof Frame) {
			dlg = new InputDialog((Frame)owner);
		} else if (owner instanceof Dialog) {
			dlg = new InputDialog((Dialog)owner);
		} else {
			return null;
		}
		dlg.buildDialog(owner, title, icon, defaultFile);
		// Reached only after the modal dialog is disposed, so message already holds the OK text or
		// null.
		return dlg.getMessage();
	}
	
	private InputDialog(Frame owner) {
		super(owner, true);
	}
	
	private InputDialog(Dialog owner) {
		super(owner, true);
	}
	
	private void buildDialog(Window owner, String title, Icon icon, String defaultFile) {

		// The window caption comes from the owner; the title argument is used only for the heading
		// label built below.
		setTitle(WindowSupport.getTitle(owner));
		this.defaultFile = defaultFile;
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		
		textArea.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 11));
		
		pasteButton.addActionListener(pasteListener);
        okButton.addActionListener(okListener);
        cancelButton.addActionListener(cancelListener);
        loadButton.addActionListener(loadListener);
        
        Box left = Box.createHorizontalBox();
        left.add(pasteButton);
        left.add(Box.createHorizontalStrut(4));
        left.add(loadButton);
        left.add(Box.createHorizontalGlue());
        
        JPanel right = new JPanel(new GridLayout(1, 2, 4, 4));
        right.add(cancelButton);
        right.add(okButton);
        
        JPanel buttons = new JPanel(new BorderLayout());
        buttons.add(left, BorderLayout.CENTER);
        buttons.add(right, BorderLayout.EAST);
        buttons.setBorder(BorderFactory.createEmptyBorder(8, 4, 4, 4));
        
        JLabel jl = new JLabel(title, icon, JLabel.LEFT);
        jl.setBorder(BorderFactory.createEmptyBorder(4, 2, 4, 2));
        add(jl, BorderLayout.NORTH);
        add(new JScrollPane(textArea), BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
        
        // pack sizes the window around the 30-row, 75-column text area; setVisible must come last
        // because it blocks until the dialog is disposed.
        pack();
        setLocationRelativeTo(owner);
        setVisible(true);
	}
	
	
	private ActionListener pasteListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			textArea.setText(readClipboard());
		}
	};
	
	private ActionListener loadListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			JFileChooser fc = new JFileChooser();
			fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
			fc.setMultiSelectionEnabled(false);
			// Preselects the caller's default file name so the user can accept it directly.
			fc.setSelectedFile(new File(defaultFile));
			fc.setFileFilter(new FileFilter() {
				public boolean accept(File f) {
					String n = f.getName().toLowerCase();
					// Directories stay listed so the user can move between folders; among files,
					// only names ending in .dat, in any letter case, are shown.
					return f.isDirectory() || n.endsWith(".dat");
				}
				public String getDescription() {
					return "License file (*.dat)";
				}
			});		
			if (fc.showOpenDialog(InputDialog.this) == JFileChooser.APPROVE_OPTION) {
				File selected = fc.getSelectedFile();
				String s = readFile(selected);
				// readFile returns null on any IOException, which leads to an error box and leaves
				// the text area as it was.
				if (s != null) {
					textArea.setText(s);
				} else {
					JOptionPane.showMessageDialog(InputDialog.this, "Unable to load from " + selected.getName(), getTitle(), JOptionPane.ERROR_MESSAGE);
				}
			}
		}
	};
	
	private ActionListener okListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			message = textArea.getText();
			dispose();
		}
	};
	
	private ActionListener cancelListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			dispose();
		}
	};

	public String getMessage() {
		return message;
	}
	
	
	/**
	 * Returns the clipboard text, or null when the clipboard is empty, holds no plain-text flavor,
	 * or the read fails; both exceptions are swallowed so pasting never raises an error.
	 */
	private static String readClipboard() {
		Clipboard systemClipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
	    Transferable clipboardContent = systemClipboard.getContents(null);
	    try {
	        if ((clipboardContent != null) && (clipboardContent.isDataFlavorSupported(DataFlavor.stringFlavor))) {
	            return (String)clipboardContent.getTransferData(DataFlavor.stringFlavor);
	        }
	    } catch (UnsupportedFlavorException ufe) {
	    } catch (IOException ioe) {
	    }
	    return null;
	}
	
	/**
	 * Rebuilds the file line by line with '\n' after every line, so Windows line endings become
	 * '\n' and a final newline is always present: a file holding "a\r\nb" yields "a\nb\n", and an
	 * empty file yields an empty string.
	 */
	private static String readFile(File f) {
		try {
			StringBuffer sb = new StringBuffer();
			BufferedReader br = new BufferedReader(new FileReader(f));
			String line;
			 while ((line = br.readLine()) != null) {
				 sb.append(line).append('\n');
			 }
			br.close();
			return sb.toString();
		} catch (IOException e) {
			System.err.println("Error reading from file: " + e.getMessage());
			return null;
		}
	}
	
}
