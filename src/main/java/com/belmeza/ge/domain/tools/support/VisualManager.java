/*
 * Keeps a tool's helper visuals in one list, keeps each one's scene tree in the current
 * environment, and resizes each to the scene's bounding volume. Switching environments moves every
 * object's tree across, and objects added later get the last known volume.
 */
package com.belmeza.ge.domain.tools.support;

import com.belmeza.geometry.bounding.WOBB;
import com.belmeza.core.WEnvironment;
import com.belmeza.core.AWRS;


import java.util.ArrayList;
import java.util.List;

public class VisualManager {
	private final List<VisualObject> objects = new ArrayList<VisualObject>();
	private WEnvironment root;
	private WOBB boundingVolume;

	public VisualManager(WEnvironment root) {
		this.root = root;
	}

	/**
	 * Trees leave the environment but stay in the list, so a later add of the same object is
	 * ignored.
	 */
	public void clear() {
		for (final VisualObject object : objects)
			root.removeObjects(object.getRS().getTree());
	}

	public void update(WEnvironment environment, WOBB volume) {
		this.root = environment;
		this.boundingVolume = volume;
		for (final VisualObject object : objects) {
			object.setBoundingVolume(volume);
			AWRS node = object.getRS();
			final WEnvironment oldEnvironment = node.getEnvironment();
			// Only trees not already in the target environment are moved, so none is added twice.
			if (oldEnvironment != environment) {
				final List<AWRS> objectTree = node.getTree();
				if (oldEnvironment != null) {
					oldEnvironment.removeObjects(objectTree);
				}
				environment.addObjects(objectTree);
			}
		}
	}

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
			root.removeObjects(object.getRS().getTree());
	}

	public void update(WOBB boundingVolume) {
		this.boundingVolume = boundingVolume;
		// A null volume is stored but not passed to the objects.
		if (boundingVolume != null) {
			for (final VisualObject object : objects) {
				object.setBoundingVolume(boundingVolume);
			}
		}
	}
}
