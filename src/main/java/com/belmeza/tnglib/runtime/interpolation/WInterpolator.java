package com.belmeza.tnglib.runtime.interpolation;

import com.belmeza.tnglib.runtime.elements.WParametricElement;

import java.lang.reflect.Method;

/**
 * Class for interpolation tasks on object properties
 */
public abstract class WInterpolator<T> extends WParametricElement {
	/** The property name */
	protected String property;
	/** The property type */
	protected final Class<T> type;
	/** Set accessor */
	protected Method setMethod;
	/** Get accessor */
	protected Method getMethod;
	/** Target object */
	protected Object target;
	/** Task duration */
	protected float duration;

	/**
	 * Constructor
	 * @param type the field type
	 */
	public WInterpolator(Class<T> type) {
		this.type = type;
	}

	/**
	 * Copy constructor. Used for cloning objects
	 * @param src The source interpolator
	 */
	protected WInterpolator(WInterpolator<T> src) {
		// The target is not copied; the clone needs setTarget or init before use.
		setMethod = src.setMethod;
		getMethod = src.getMethod;
		property = src.property;
		type = src.type;
		duration = src.duration;
	}

	public String getPropertyName() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
		// Accessors are resolved only when both target and property are set, so either order of
		// setProperty and setTarget works.
		resolveAccessors();
	}

	public Class<T> getPropertyClass() {
		return type;
	}

	public Object getTarget() {
		return target;
	}

	public void setTarget(Object target) {
		this.target = target;
		resolveAccessors();
	}

	public float getDuration() {
		return duration;
	}

	public void setDuration(float duration) {
		this.duration = duration;
	}

	private void resolveAccessors() {
		try {
			if ((target != null) && (property != null)) {
				// Example: property "position" gives setter "setPosition" and getter
				// "getPosition"; an empty name throws StringIndexOutOfBoundsException.
				String setterName = "set" + Character.toUpperCase(property.charAt(0)) +
					property.substring(1);
				// The setter must take exactly the declared type, e.g. the primitive float for
				// WFloatInterpolator.
				setMethod = target.getClass().getMethod(setterName, type);

				String getterName = "get" + Character.toUpperCase(property.charAt(0)) +
					property.substring(1);
				getMethod = target.getClass().getMethod(getterName);
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Abstract method for getting interpolated value
	 * @param t time for interpolation value
	 */
	public abstract Object getValue(float t);

	/**
	 * Sets the interpolated value for field
	 * @param t Time for interpolation
	 */
	public void updateProperty(float t) {
		try {
			// Nothing is written when start and end are equal, so the property is not touched.
			if (isInterpolating()) {
				Object value = getValue(t);
				setMethod.invoke(target, value);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Gets the current value of the field
	 */
	@SuppressWarnings("unchecked")
	public T readProperty() {
		Object value;
		try {
			value = getMethod.invoke(target);
			// Null is returned both for a null value and for a failed call.
			if (value == null) return null;
			return (T)value;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public void init(Object target, float duration) {
		// The target must be set before init(), since subclasses read the start value through the
		// getter.
		setTarget(target);
		setDuration(duration);
		init();
	}

	/**
	 * Abstract method to init intermediate data for interpolation
	 */
	public abstract void init();

	protected abstract boolean isInterpolating();
	public abstract WInterpolator clone();

	public void dispose() {
		setMethod = null;
		getMethod = null;
		target = null;
	}
}
