/*
 * Plays back one WPath: move loads it and resets the clock, and each timeSignal samples the path,
 * solves ik for that sample and sends the axis data.
 */
package com.belmeza.nc.serial.controller;

import com.belmeza.kinterpolation.path.WPath;
import com.belmeza.kinterpolation.path.WPathPoint;
import com.belmeza.nc.WNCFrame;
import com.belmeza.nc.serial.WNCSerialMachine;

public class WPathController {
	private final WNCSerialMachine machine;
	private boolean moving = false;
	private WPath path;
	private double totalTime;
	private double elapsedTime;
	
	public WPathController(WNCSerialMachine machine) {
		super();
		this.machine = machine;
	}

	public void move(WPath path) {
		this.path = path;
		totalTime = this.path.getTotalTime();
		elapsedTime = 0;
		moving = true;
	}
	
	/**
	 * Samples are taken after adding dt; with totalTime 1.0 and dt 0.4 they fall at 0.4, 0.8 and
	 * 1.2, and the 1.2 sample is still sent before returning false.
	 */
	public boolean timeSignal(double dt) {
		if (moving) {
			elapsedTime+=dt;
			WPathPoint point = path.getPoint(elapsedTime);
			WNCFrame frame = new WNCFrame();
			frame.fromMatrix(point.frame);
			machine.solver.ik(frame, point.translationTolerance, point.rotationTolerance);
			if (elapsedTime>totalTime){
				moving = false;
			}
			machine.sendAxesData();
		}
		
		return moving;
	}
}
