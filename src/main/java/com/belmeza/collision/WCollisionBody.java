/*
 * Tracks collisions of one structure tree against other bodies and turns leaf-level contacts into
 * enter and exit events. The group calls check for each pair, then endCheck on every body; the
 * contacts set makes each body pair tested once per pass, and endCheck resets it along with the
 * moved flags. Testing walks both trees only where something moved and records leaf contacts in
 * the structures. A per-pair count makes events fire only when the first contact appears or the
 * last one goes.
 */
package com.belmeza.collision;

import com.belmeza.collision.utils.WCounter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WCollisionBody {

	private final WCollisionStructure structure;
	/// Bodies already checked against this body in the current check
	private final Set<WCollisionBody> contacts;
	/// Number of leaf contacts currently active with each other body
	private final Map<WCollisionBody, Integer> pairContactCounts = new HashMap<WCollisionBody, Integer>();

	public WCollisionBody(WCollisionStructure structure) {
		this.contacts = new HashSet<WCollisionBody>();
		if (structure == null) {
			throw new IllegalArgumentException("Null collision structure");
		}
		this.structure = structure;
		WCounter.instance.csObjects += 1;
	}

	public void check(WCollisionGroup group, WCollisionBody other) {
		// Marks both sides, so a reverse pair for the same two bodies is skipped in this pass;
		// endCheck clears the set.
		if (!contacts.contains(other)) {
			contacts.add(other);
			other.contacts.add(this);
			testStructures(group, this.structure, other.structure, other);
		}
	}

	public void endCheck() {
		// Clears moved flags over the whole tree so unmoved structures are skipped next pass; if
		// this ran before a later pair using this body, that pair would see no movement and be
		// skipped.
		this.structure.propagateMoved(false);
		this.contacts.clear();
	}

	public WCollisionStructure getStructure() {
		return structure;
	}

	private void testStructures(WCollisionGroup group, WCollisionStructure left, WCollisionStructure right,
			WCollisionBody other) {
		// update test counter
		WCounter.instance.numTests += 1;
		// perform test only if either body has moved
		if (left.hasMoved() || right.hasMoved()) {
			// test intersection of structures
			if (left.getGeometry().collides(right.getGeometry())) {
				// update collision counter
				WCounter.instance.numCollision += 1;
				// check children, if any collision is detected
				checkEnteredChildren(group, left, right, other);
			} else {
				// possible un-collision, check if a contact has been removed
				checkExitedChildren(group, left, right, other);
			}
		}
	}

	/**
	 * Descends until both sides are leaves; each child goes back through testStructures, so a
	 * child that misses takes the exit path instead.
	 */
	private void checkEnteredChildren(WCollisionGroup group, WCollisionStructure left, WCollisionStructure right,
			WCollisionBody other) {
		// A leaf pair counts only if the contact is new; e.g. leaves a1 and a2 both touching b
		// give counts 1 then 2, firing one enter event, with the a1 and b geometries.
		if (left.isLeaf() && right.isLeaf()) {
			// no more children to test
			if (addContact(left, right)) {
				// check if this is a new collision
				if (updatePairContactCount(other, 1) == 1) {
					group.fireCollisionEntered(left.getGeometry(), right.getGeometry());
				}
			}
		} else {
			if (left.isLeaf() && !right.isLeaf()) {
				// recursively check children against the left item
				List<WCollisionStructure> children = right.getChildren();
				int nc = children.size();
				for (int i = 0; i < nc; i++) {
					testStructures(group, left, children.get(i), other);
				}
			} else if (right.isLeaf() && !left.isLeaf()) {
				// recursively check children against the other item
				List<WCollisionStructure> children = left.getChildren();
				int nc = children.size();
				for (int i = 0; i < nc; i++) {
					testStructures(group, children.get(i), right, other);
				}
			} else {
				// recursively check children
				List<WCollisionStructure> childrenLeft = left.getChildren();
				List<WCollisionStructure> childrenRight = right.getChildren();
				int nr = childrenRight.size();
				int nl = childrenLeft.size();
				for (int i = 0; i < nl; i++) {
					WCollisionStructure child = childrenLeft.get(i);
					for (int j = 0; j < nr; j++) {
						testStructures(group, child, childrenRight.get(j), other);
					}
				}
			}
		}
	}

	/**
	 * Reached when the parents no longer collide, so every leaf pair beneath them is dropped
	 * without further geometry tests.
	 */
	private void checkExitedChildren(WCollisionGroup group, WCollisionStructure left, WCollisionStructure right,
			WCollisionBody other) {
		// Continuing the example, a1 leaving drops the count to 1 with no event; a2 leaving drops
		// it to 0 and fires exit with the a2 and b geometries.
		if (left.isLeaf() && right.isLeaf()) {
			// no more children to test
			if (removeContact(left, right)) {
				// check if this is a collision exit
				if (updatePairContactCount(other, -1) == 0) {
					group.fireCollisionExited(left.getGeometry(), right.getGeometry());
				}
			}
		} else {
			// recursively check children
			if (left.isLeaf() && !right.isLeaf()) {
				List<WCollisionStructure> children = right.getChildren();
				int nc = children.size();
				for (int i = 0; i < nc; i++) {
					checkExitedChildren(group, left, children.get(i), other);
				}
			} else if (right.isLeaf() && !left.isLeaf()) {
				List<WCollisionStructure> children = left.getChildren();
				int nc = children.size();
				for (int i = 0; i < nc; i++) {
					checkExitedChildren(group, children.get(i), right, other);
				}
			} else {
				List<WCollisionStructure> childrenLeft = left.getChildren();
				List<WCollisionStructure> childrenRight = right.getChildren();
				int nr = childrenRight.size();
				int nl = childrenLeft.size();
				for (int i = 0; i < nl; i++) {
					WCollisionStructure child = childrenLeft.get(i);
					for (int j = 0; j < nr; j++) {
						checkExitedChildren(group, child, childrenRight.get(j), other);
					}
				}
			}
		}
	}

	private boolean addContact(WCollisionStructure left, WCollisionStructure right) {
		// Non-short-circuit or, so both structures record the contact even when one already had
		// it.
		return left.addContact(right) | right.addContact(left);
	}

	/**
	 * As with addContact, both sides are updated.
	 */
	private boolean removeContact(WCollisionStructure left, WCollisionStructure right) {
		return left.removeContact(right) | right.removeContact(left);
	}

	/**
	 * Keeps the count mirrored in the other body's map so either direction sees the same value; at
	 * zero the entry is removed from both.
	 */
	private int updatePairContactCount(WCollisionBody other, int delta) {
		Integer count = pairContactCounts.get(other);
		int updated = (count == null ? 0 : count.intValue()) + delta;
		if (updated == 0) {
			pairContactCounts.remove(other);
			other.pairContactCounts.remove(this);
		} else {
			pairContactCounts.put(other, updated);
			other.pairContactCounts.put(this, updated);
		}
		return updated;
	}

	@Override
	public String toString() {
		return this.structure.getGeometry().getId();
	}
}
