/*
 * Couples two bodies for testing; a check runs from the left body against the right, and equality
 * and hashing ignore which side each structure is on.
 */
package com.belmeza.collision;

public class WCollisionPair {

	private final WCollisionBody left;
	private final WCollisionBody right;

	public WCollisionPair(WCollisionBody left, WCollisionBody right) {
		this.left = left;
		this.right = right;
	}

	public WCollisionBody getLeft() {
		return left;
	}

	public WCollisionBody getRight() {
		return right;
	}

	public void checkCollision(WCollisionGroup group) {
		this.left.check(group, this.right);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final WCollisionPair other = (WCollisionPair) obj;
		// Same structures in the same order match first, then in swapped order.
		if (this.left.getStructure().equals(other.left.getStructure())
				&& this.right.getStructure().equals(other.right.getStructure())) {
			return true;
		}
		if (this.left.getStructure().equals(other.right.getStructure())
				&& this.right.getStructure().equals(other.left.getStructure())) {
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		int hash = 7;
		// Adds the two structure hashes so swapped pairs hash alike; e.g. ids 3 and 5 give 47 * 7
		// + 3 + 5 = 337 either way.
		hash = 47 * hash + this.left.getStructure().hashCode() + this.right.getStructure().hashCode();
		return hash;
	}

	@Override
	public String toString() {
		String lid = this.left.getStructure().getGeometry().getId();
		String rid = this.right.getStructure().getGeometry().getId();
		return String.format("[%s]-[%s]", lid, rid);
	}
}
