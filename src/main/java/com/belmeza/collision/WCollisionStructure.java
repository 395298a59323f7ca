/*
 * A tree node wrapping one geometry, with optional child nodes and a lazily made set of structures
 * it currently touches. Each instance takes the next value of a static counter as its id, and
 * equality and hashing use that id alone. Moved state is read over the whole subtree and reset
 * over it, which lets the collision bodies skip trees where nothing moved.
 */
package com.belmeza.collision;

import com.belmeza.collision.geometries.AWGeometry;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WCollisionStructure {

	private static int nextId = 0;

	private final int id;
	private final AWGeometry geometry;
	private List<WCollisionStructure> children;
	private Set<WCollisionStructure> contacts;

	public WCollisionStructure(AWGeometry geometry) {
		if (geometry == null) {
			throw new IllegalArgumentException("Null geometry");
		}
		this.id = nextId++;
		this.geometry = geometry;
	}

	public List<WCollisionStructure> getChildren() {
		return children;
	}

	public AWGeometry getGeometry() {
		return geometry;
	}

	public void setChildren(List<WCollisionStructure> children) {
		this.children = children;
	}

	/**
	 * Null and empty child lists both count as a leaf.
	 */
	public boolean isLeaf() {
		return (children == null || children.size() == 0);
	}

	boolean hasMoved() {
		boolean moved = geometry.isMoved();
		if (children != null) {
			// Stops scanning children as soon as one moved subtree is found.
			for (int i = 0, nc = children.size(); i < nc && !moved; i++) {
				WCollisionStructure curr = children.get(i);
				moved |= curr.hasMoved();
			}
		}
		return moved;
	}

	void propagateMoved(boolean moved) {
		geometry.setMoved(moved);
		if (children != null) {
			for (int i = 0, nc = children.size(); i < nc; i++) {
				WCollisionStructure curr = children.get(i);
				curr.propagateMoved(moved);
			}
		}
	}

	/**
	 * Returns true only when the contact was newly added; a repeat adds nothing.
	 */
	boolean addContact(WCollisionStructure contact) {
		if (this.contacts == null) {
			this.contacts = new HashSet<WCollisionStructure>();
		}
		if (!this.contacts.contains(contact)) {
			this.contacts.add(contact);
			return true;
		}
		return false;
	}

	boolean removeContact(WCollisionStructure contact) {
		if (this.contacts == null || !contacts.contains(contact)) {
			return false;
		}
		contacts.remove(contact);
		return true;
	}

	@Override
	public WCollisionStructure clone() {
		// The copy gets a new geometry clone, new child clones with their own ids, and a fresh
		// contacts set that still holds the same contact objects.
		WCollisionStructure clone = new WCollisionStructure(this.geometry.clone());
		if (this.children != null) {
			int nc = this.children.size();
			List<WCollisionStructure> list = new ArrayList<WCollisionStructure>(nc);
			for (int i = 0; i < nc; i++) {
				WCollisionStructure s = this.children.get(i);
				list.add(s.clone());
			}
			clone.setChildren(list);
		}
		if (this.contacts != null) {
			clone.contacts = new HashSet<WCollisionStructure>();
			for (WCollisionStructure s : this.contacts) {
				clone.contacts.add(s);
			}
		}
		return clone;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		WCollisionStructure other = (WCollisionStructure) obj;
		if (this.id != other.id) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		return this.id;
	}
}
