/*
 * A timed command that only lets its duration pass: start and step do nothing, and the end logs
 * that the wait finished.
 */
package com.belmeza.s3d.commands;

import com.belmeza.s3d.AbstractS3DTimedCommand;
import com.belmeza.s3d.S3DDriver;

public class WaitCommand extends AbstractS3DTimedCommand {
	
	public WaitCommand(S3DDriver driver, double duration) {
		super(driver, duration);
	}

	@Override
	public void runEndAction() {
	}

	@Override
	protected void timeStart() {
	}

	@Override
	protected void timeStep(double time) {
	}

	@Override
	protected void timeEnd() {
		logger.info("{wait} finished");
	}
}
