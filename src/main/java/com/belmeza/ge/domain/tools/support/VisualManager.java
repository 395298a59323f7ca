package com.belmeza.ge.domain.tools.support;

import com.belmeza.BoundingVolume;
import com.belmeza.Environment;
import com.belmeza.PhysicsWorld;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps visual helpers registered and places their object trees in the current environment.
 */
public class VisualManager {
	private final List<VisualObject> objects = new ArrayList<VisualObject>();
	private Environment root;
	private BoundingVolume boundingVolume;

	public VisualManager(Environment root) {
		this.root = root;
	}

	/**
	 * Objects stay registered, so a later update or add can place them again.
	 */
	public void clear() {
		for (final VisualObject object : objects)
			root.remove(object.getRS().objectTree());
	}

	public void update(Environment environment, BoundingVolume volume) {
		this.root = environment;
		this.boundingVolume = volume;
		for (final VisualObject object : objects) {
			object.setBoundingVolume(volume);
			PhysicsWorld node = object.getRS();
			final Environment oldEnvironment = node.environment();
			// Trees are moved only when they live in another environment, so repeated updates do
			// not add them twice.
			if (oldEnvironment != environment) {
				final List<PhysicsWorld> objectTree = node.objectTree();
				if (oldEnvironment != null) {
					oldEnvironment.remove(objectTree);
				}
				environment.add(objectTree);
			}
		}
	}

	/**
	 * Duplicates are ignored. A newly added object is sized with the last known volume, if any.
	 */
	public void add(VisualObject object) {
		if (!objects.contains(object)) {
			objects.add(object);
			if (boundingVolume != null)
				object.setBoundingVolume(boundingVolume);
			EnvironmentUtils.addObjectTree(root, object.getRS());
		}
	}

	public void remove(VisualObject object) {
		if (objects.remove(object))
			root.remove(object.getRS().objectTree());
	}

	/**
	 * A null volume is stored but applied to no object.
	 */
	public void update(BoundingVolume boundingVolume) {
		this.boundingVolume = boundingVolume;
		if (boundingVolume != null) {
			for (final VisualObject object : objects) {
				object.setBoundingVolume(boundingVolume);
			}
		}
	}
}
