/*
 * Runs pairwise collision checks between registered structure trees and fans out enter and exit
 * events to listeners. Adding a pair creates a body for each new structure, matched by reference,
 * and skips pairs equal to one already stored, in either order. check tests every pair first and
 * only then ends the pass on every body, so moved flags stay set until all pairs involving a body
 * have seen them.
 */
package com.belmeza.collision;

import com.belmeza.collision.geometries.AWGeometry;

import java.util.ArrayList;
import java.util.List;

public class WCollisionGroup implements WCollisionEngine.IGroup {

	private final List<WCollisionBody> bodies;
	private final List<WCollisionPair> pairs;
	private List<IWCollisionListener> listeners;

	public WCollisionGroup() {
		this.bodies = new ArrayList<WCollisionBody>();
		this.pairs = new ArrayList<WCollisionPair>();
		this.listeners = new ArrayList<IWCollisionListener>();
	}

	public void addCollisionPair(WCollisionStructure left, WCollisionStructure right) {
		if (left == null) {
			return;
		}
		if (right == null) {
			return;
		}
		// ensure left body exists
		WCollisionBody lb = findBody(left);
		// ensure right body exists
		WCollisionBody rb = findBody(right);
		// create new pair
		WCollisionPair pair = new WCollisionPair(lb, rb);
		// add new pair
		int index = pairs.indexOf(pair);
		// Pair equality ignores order, so adding (b, a) after (a, b) only prints a notice to
		// standard error.
		if (index == -1) {
			pairs.add(pair);
		} else {
			WCollisionPair old = pairs.get(index);
			System.err.println("Duplicate pair: " + pair + " == " + old);
		}
	}

	public void addCollisionListener(IWCollisionListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * Only drops listeners; bodies and pairs stay, unlike dispose.
	 */
	public void clear() {
		listeners.clear();
	}

	public void debug() {
		System.out.println("Collision pairs:");
		for (int i = 0, nc = pairs.size(); i < nc; i++) {
			WCollisionPair pair = pairs.get(i);
			System.out.println(i + " - " + pair.getLeft() + " - " + pair.getRight());
		}
	}

	@Override
	public void dispose() {
		bodies.clear();
		pairs.clear();
		listeners.clear();
	}

	public void removeCollisionListener(IWCollisionListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void check() {
		// check all pairs
		for (int i = 0, nc = pairs.size(); i < nc; i++) {
			WCollisionPair p = pairs.get(i);
			p.checkCollision(this);
		}
		// end checking in all bodies
		for (int i = 0, nc = bodies.size(); i < nc; i++) {
			WCollisionBody body = bodies.get(i);
			body.endCheck();
		}
	}

	public int getPairCount() {
		return pairs.size();
	}

	public int getBodyCount() {
		return bodies.size();
	}

	void fireCollisionEntered(AWGeometry left, AWGeometry right) {
		// Iterates over a copy so a listener may add or remove listeners during the callback
		// without disturbing this loop.
		List<IWCollisionListener> list = new ArrayList<IWCollisionListener>(listeners);
		for (int i = 0, nc = list.size(); i < nc; i++) {
			IWCollisionListener curr = list.get(i);
			curr.collisionEntered(left, right);
		}
	}

	void fireCollisionExited(AWGeometry left, AWGeometry right) {
		List<IWCollisionListener> list = new ArrayList<IWCollisionListener>(listeners);
		for (int i = 0, nc = list.size(); i < nc; i++) {
			IWCollisionListener curr = list.get(i);
			curr.collisionExited(left, right);
		}
	}

	/**
	 * Matches by reference, not equals, and registers a new body when none is found.
	 */
	private WCollisionBody findBody(WCollisionStructure structure) {
		for (int i = 0, nc = bodies.size(); i < nc; i++) {
			WCollisionBody body = bodies.get(i);
			if (body.getStructure() == structure) {
				return body;
			}
		}
		WCollisionBody body = new WCollisionBody(structure);
		bodies.add(body);
		return body;
	}

	/**
	 * Returns the internal list itself, so changes to it change the group.
	 */
	public List<WCollisionPair> getCollisionPairs() {
		return this.pairs;
	}

	/**
	 * Looks the body up by reference, then drops it and every pair that names it on either side.
	 */
	public void remove(WCollisionStructure structure) {
		// find collision body
		WCollisionBody body = null;
		int index = -1;
		for (int i = 0, nt = bodies.size(); i < nt; i++) {
			if (bodies.get(i).getStructure() == structure) {
				index = i;
				break;
			}
		}
		if (index == -1)
			return;
		// remove it from the bodies list
		body = bodies.remove(index);
		// remove body from pairs list
		List<WCollisionPair> remove = new ArrayList<WCollisionPair>();
		for (WCollisionPair pair : pairs) {
			if (pair.getLeft() == body || pair.getRight() == body) {
				remove.add(pair);
			}
		}
		pairs.removeAll(remove);
	}
}
