/*
 * Base for a selection, holding the selected value, the owning manager, an optional name and a
 * graphic that the subclass creates lazily.
 */
package com.belmeza.appkit.picking;

import com.belmeza.viewer.render.graphics.GObject;

public abstract class AKSelection<T> {
	protected T object;

	private String name;

	protected AKSelectionManager owner;

	public AKSelectionManager getOwner() {
		return owner;
	}

	final void setOwner(AKSelectionManager owner) {
		this.owner = owner;
	}

	protected GObject gobject = null;

	public enum Type {
		OBJECT, SHAPE, VERTEX, PLANE, DIRECTION, FRAME
	}

	public abstract void dispose();

	public <T> T getObject(Class<T> type) {
		if (type.isInstance(object)) {
			return type.cast(object);
		}
		return null;
	}

	protected abstract GObject createGObject();

	/**
	 * Created on first request and cached, so later calls return the same instance.
	 */
	public GObject getGObject() {
		if (gobject == null) {
			gobject = createGObject();
		}
		return gobject;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
