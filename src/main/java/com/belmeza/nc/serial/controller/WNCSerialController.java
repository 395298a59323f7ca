/*
 * Drives a serial machine toward a target frame, either by solving inverse kinematics once and
 * giving each axis controller its own trapezoidal time law, or by building a WPath that
 * WPathController samples on each tick. Calls that solve ik first refresh the axes and run dk,
 * then set the external axes, then load the target into the shared frame field. timeSignal must be
 * called periodically to advance both the axis controllers and the path controller.
 */
package com.belmeza.nc.serial.controller;

import com.belmeza.kinterpolation.laws.IWLaw;
import com.belmeza.kinterpolation.laws.W3ATrapezoidalParams;
import com.belmeza.kinterpolation.laws.W3VTrapezoidalParams;
import com.belmeza.kinterpolation.laws.WTTrapezoidalParams;
import com.belmeza.kinterpolation.laws.WVADTrapezoidalParams;
import com.belmeza.kinterpolation.path.WLinearPathInterval;
import com.belmeza.kinterpolation.path.WPath;
import com.belmeza.kinterpolation.path.WPathPoint;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.nc.IWControlledAxis;
import com.belmeza.nc.IWNCMachine;
import com.belmeza.nc.WNCFrame;
import com.belmeza.nc.serial.WNCSerialAxis;
import com.belmeza.nc.serial.WNCSerialMachine;

import java.util.ArrayList;
import java.util.List;

public class WNCSerialController {
	public final WNCSerialMachine machine;
	/**
	 * Reused by calcIk and both ik-based move overloads; each call overwrites it with the
	 * requested target before ik runs.
	 */
	private final WNCFrame frame = new WNCFrame();
	private final WPathController pathController;

	public WNCSerialController(WNCSerialMachine machine) {
		super();
		this.machine = machine;
		pathController = new WPathController(this.machine);
	}

	/**
	 * Returns machine.ik's status for the target, or IK_INVALID_REQUEST_ERROR when there is no
	 * machine; no axis controller is given a law here.
	 */
	public byte calcIk(WHMatrix externalAxes, WHMatrix frame, double ti, double ri) {
		byte ikStatus = IWNCMachine.IK_INVALID_REQUEST_ERROR;
		if (machine != null) {
			machine.updateAxes();
			machine.dk(false);
			machine.setExternalAxes(externalAxes);
			this.frame.fromMatrix(frame);
			ikStatus = machine.ik(this.frame, ti, ri);
		}
		return ikStatus;
	}

	public void sendAxesData() {
		if (machine != null) {
			machine.sendAxesData();
		}
	}

	public void readEndFrame(WHMatrix frame) {
		machine.updateAxes();
		machine.dk(true);
		machine.endFrame.toMatrix(frame);	
	}

	public void readAbsoluteEndFrame(WHMatrix absoluteFrame) {
		machine.updateAxes();
		machine.dk(true);
		machine.endFrame.toMatrix(absoluteFrame);
		// Left-multiplying by machine.baseH adds the machine's base transform to the end frame
		// read above.
		absoluteFrame.preMultiply(machine.baseH);		
	}
	
	
	public byte move(WHMatrix externalAxes, WHMatrix frame, double ti, double ri, double timeInNanos) {
		byte ikStatus = IWNCMachine.IK_INVALID_REQUEST_ERROR;

		if (machine != null) {
			machine.updateAxes();
			machine.dk(false);
			machine.setExternalAxes(externalAxes);
			this.frame.fromMatrix(frame);
			ikStatus = machine.ik(this.frame, ti, ri);
			// Every axis gets the same duration timeInNanos, and axes are commanded whatever
			// ikStatus is; each displacement is axis.x minus the axis' current ncAxis value.
			for (int i = 0; i < machine.n; i++) {
				WNCSerialAxis axis = machine.axes.get(i);
				WTTrapezoidalParams law = new WTTrapezoidalParams();
				law.setTime(timeInNanos);		
				IWLaw driveLaw = law.calculateLaw(axis.x-axis.ncAxis.getValue());		
				axis.controller.move(driveLaw);
			}
		}
		return ikStatus;
	}

	public byte move(WHMatrix externalAxes, WHMatrix frame, double ti, double ri) {
		byte ikStatus = IWNCMachine.IK_INVALID_REQUEST_ERROR;

		if (machine != null) {
			machine.updateAxes();
			machine.dk(false);
			machine.setExternalAxes(externalAxes);
			this.frame.fromMatrix(frame);
			ikStatus = machine.ik(this.frame, ti, ri);
			double timeInNanos = 0;
			int axisid = 0;
			// First pass: for each axis, the law matching its bounds gives the time its
			// displacement needs, and the largest time is kept, with axisid recording that axis;
			// an axis with neither bound makes the method return 2 before any axis has a law.
			for (int i = 0; i < machine.n; i++) {
				double axisTimeInNanos = 0;
				WNCSerialAxis axis = machine.axes.get(i);
				IWControlledAxis iwaxis = axis.ncAxis;
				double displacement = axis.x-iwaxis.getValue();
				if (iwaxis.isSpeedBounded()&&iwaxis.isAccelerationBounded()) {
					WVADTrapezoidalParams law = new WVADTrapezoidalParams();
					law.setA(iwaxis.getMaxAcceleration());
					law.setV(iwaxis.getMaxSpeed());
					law.setD(iwaxis.getMaxAcceleration());
					axisTimeInNanos = law.calculateLaw(displacement).getTime();
				} else {
					if (iwaxis.isSpeedBounded()) {
						W3VTrapezoidalParams law = new W3VTrapezoidalParams();
						law.setV(iwaxis.getMaxSpeed());
						axisTimeInNanos = law.calculateLaw(displacement).getTime();
					} else {
						if (iwaxis.isAccelerationBounded()) {
							W3ATrapezoidalParams law = new W3ATrapezoidalParams();
							law.setA(iwaxis.getMaxAcceleration());
							axisTimeInNanos = law.calculateLaw(displacement).getTime();
						} else {
							return 2;
						}
					}
				}
				if (axisTimeInNanos>timeInNanos) {
					timeInNanos = axisTimeInNanos;
					axisid = i;
				}				
			}
			// Example: axis times 0.4 and 0.7 keep 0.7, which becomes 0.7e9 here and is passed to
			// setTime for every axis, so all axes share one duration; if every axis time is 0 the
			// duration stays 0.
			timeInNanos = timeInNanos*1e9;
			for (int i = 0; i < machine.n; i++) {
				WNCSerialAxis axis = machine.axes.get(i);
				WTTrapezoidalParams law = new WTTrapezoidalParams();
				law.setTime(timeInNanos);		
				IWLaw driveLaw = law.calculateLaw(axis.x-axis.ncAxis.getValue());		
				axis.controller.move(driveLaw);
			}
		}
		return ikStatus;
	}
	
	/**
	 * Plans one straight interval from the current end frame to frame over timeInNanos and hands
	 * it to the path controller; the motion itself happens only in timeSignal.
	 */
	public void moveLinear(WHMatrix externalAxes, WHMatrix frame, double ti, double ri, double timeInNanos) {
		if (machine != null) {
			machine.setExternalAxes(externalAxes);		
			WPathPoint dest = new WPathPoint();
			dest.frame = frame;
			dest.translationTolerance = ti;
			dest.rotationTolerance = ri;
			machine.updateAxes();
			// The start point is the end frame read right after refreshing the axes, so the move
			// begins where the machine is now.
			machine.dk(true);
			WPathPoint ini = new WPathPoint();
			ini.frame = new WHMatrix();
			machine.endFrame.toMatrix(ini.frame);
			ini.translationTolerance = ti;
			ini.rotationTolerance = ri;
			WTTrapezoidalParams law = new WTTrapezoidalParams();
			law.setTime(timeInNanos);
			WLinearPathInterval interval = new WLinearPathInterval(ini, dest, law);
			// The interval allows five times the point translation tolerance and ten times the
			// rotation tolerance.
			interval.translationTolerance = ti*5.;
			interval.rotationTolerance = ri*10.;
			List intervals = new ArrayList<>(); 
			intervals.add(interval);
			WPath path = new WPath(intervals);
			pathController.move(path);
		}
	}

	/**
	 * Same linear move as above, but the interval's duration comes from a speed, acceleration and
	 * deceleration law instead of a fixed time.
	 */
	public void moveLinear(WHMatrix externalAxes, WHMatrix frame, double ti, double ri, double accelInVeryLS, double speedInLS,  double deccelInVeryLS) {
		if (machine != null) {
			machine.setExternalAxes(externalAxes);		
			WPathPoint dest = new WPathPoint();
			dest.frame = frame;
			dest.translationTolerance = ti;
			dest.rotationTolerance = ri;
			machine.updateAxes();
			machine.dk(true);
			WPathPoint ini = new WPathPoint();
			ini.frame = new WHMatrix();
			machine.endFrame.toMatrix(ini.frame);
			ini.translationTolerance = ti;
			ini.rotationTolerance = ri;
			WVADTrapezoidalParams law = new WVADTrapezoidalParams();
			law.setV(speedInLS);
			law.setA(accelInVeryLS);
			law.setD(deccelInVeryLS);
			WLinearPathInterval interval = new WLinearPathInterval(ini, dest, law);
			interval.translationTolerance = ti*5.;
			interval.rotationTolerance = ri*10.;
			List intervals = new ArrayList<>(); 
			intervals.add(interval);
			WPath path = new WPath(intervals);
			pathController.move(path);
		}
	}

	public void move(WHMatrix externalAxes, WPath path) {
		if (machine != null) {
			machine.setExternalAxes(externalAxes);		
			pathController.move(path);
		}
	}

	/**
	 * Every axis controller and the path controller get the tick, without stopping at the first
	 * that reports motion; the result is true while any of them still has motion.
	 */
	public boolean timeSignal(double dt) {
		boolean more = false;
		for (int i = 0; i < machine.n; i++) {
			if (machine.axes.get(i).controller.timeSignal(dt)) {
				more = true;
			}
		}
		if (pathController.timeSignal(dt)){
			more = true;
		}
		return more;
	}
	
	
}
