/*
 * Checks a single volumetric sensor against a list of target bodies and relays events to sensor
 * listeners. check hands this group and the sensor to each target, then clears the sensor's moved
 * flag after all targets have been checked. The four fire methods each pass the sensor as the
 * first argument and iterate over a copy of the listener list.
 */
package com.belmeza.collision;

import com.belmeza.collision.geometries.AWGeometry;
import com.belmeza.collision.geometries.AWVolumetric;

import java.util.ArrayList;
import java.util.List;

public class WSensorGroup implements WCollisionEngine.IGroup {

	private final AWVolumetric sensor;
	private final List<WTargetBody> targets;
	private List<IWSensorListener> listeners;

	public WSensorGroup(AWVolumetric sensor) {
		this.sensor = sensor;
		this.targets = new ArrayList<WTargetBody>();
		this.listeners = new ArrayList<IWSensorListener>();
	}

	public AWVolumetric getSensor() {
		return sensor;
	}

	/**
	 * Returns the live list, so targets are added or removed through it.
	 */
	public List<WTargetBody> getTargetList() {
		return targets;
	}

	public void addCollisionListener(IWSensorListener listener) {
		if (!this.listeners.contains(listener)) {
			this.listeners.add(listener);
		}
	}

	/**
	 * Drops listeners only; targets stay until dispose.
	 */
	public void clear() {
		this.listeners.clear();
	}

	public void removeCollisionListener(IWSensorListener listener) {
		this.listeners.remove(listener);
	}

	@Override
	public void dispose() {
		this.targets.clear();
		this.listeners.clear();
	}

	@Override
	public void check() {
		// check all target
		for (int i = 0; i < this.targets.size(); i++) {
			WTargetBody body = this.targets.get(i);
			body.check(this, this.sensor);
		}
		this.sensor.setMoved(false);
	}

	void fireCollisionEntered(AWGeometry target) {
		List<IWSensorListener> list = new ArrayList<IWSensorListener>(listeners);
		for (int i = 0, nc = list.size(); i < nc; i++) {
			IWSensorListener curr = list.get(i);
			curr.collisionEntered(this.sensor, target);
		}
	}

	void fireCollisionExited(AWGeometry target) {
		List<IWSensorListener> list = new ArrayList<IWSensorListener>(listeners);
		for (int i = 0, nc = list.size(); i < nc; i++) {
			IWSensorListener curr = list.get(i);
			curr.collisionExited(this.sensor, target);
		}
	}

	void fireSensorEntered(AWGeometry target) {
		List<IWSensorListener> list = new ArrayList<IWSensorListener>(listeners);
		for (int i = 0, nc = list.size(); i < nc; i++) {
			IWSensorListener curr = list.get(i);
			curr.sensorEntered(this.sensor, target);
		}
	}

	void fireSensorExited(AWGeometry target) {
		List<IWSensorListener> list = new ArrayList<IWSensorListener>(listeners);
		for (int i = 0, nc = list.size(); i < nc; i++) {
			IWSensorListener curr = list.get(i);
			curr.sensorExited(this.sensor, target);
		}
	}

}
