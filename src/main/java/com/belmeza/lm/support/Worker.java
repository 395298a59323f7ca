/*
 * Runs a background task on its own thread and then reports back on the Swing event thread. run
 * calls the subclass's execute and records any Throwable it throws through setException. It then
 * calls finished on the event dispatch thread, directly if already there or through invokeLater
 * otherwise. finished can call checkError, which shows the stored error message and returns true
 * only when none was recorded.
 */
package com.belmeza.lm.support;

import java.awt.Window;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public abstract class Worker extends Thread {
	
	/**
	 * Subclasses can set this without an exception, so checkError also reports failures signalled
	 * through setErrorMessage.
	 */
	private String errorMessage;	
	private Throwable exception;
	
	
	public void run() {
		try {
			execute();
		} catch (Throwable e) {
			setException(e);
		}
		if (SwingUtilities.isEventDispatchThread()) {
			finishedRunner.run();
        } else {
            SwingUtilities.invokeLater(finishedRunner);
        }
	}
	
	private final Runnable finishedRunner = new Runnable() {
		public void run() {
			finished();
		}
	};
	
	protected void setErrorMessage(String e) {
		this.errorMessage = e;
	}
	
	public String getErrorMessage() {
		return this.errorMessage;
	}
	
	protected void setException(Throwable e) {
		this.exception = e;
		// The error message is the exception's message, or the exception's description when
		// that message is null, so checkError always reports the failure.
		this.errorMessage = (e.getMessage() != null) ? e.getMessage() : e.toString();
	}
	
	public Throwable getLastException() {
		return this.exception;
	}
	
	protected abstract void execute() throws Exception;
	
	protected abstract void finished();
	
	protected boolean checkError(Window owner) {
		if (exception != null) {
			exception.printStackTrace();
		}
		String err = getErrorMessage();
		if (err != null) {
			JOptionPane.showMessageDialog(owner, err, WindowSupport.getTitle(owner), JOptionPane.ERROR_MESSAGE);
		}
		return (err == null);
	}

}
