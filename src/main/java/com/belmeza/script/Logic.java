/*
 * Callback contract for logic that is initialised, advanced by an elapsed delta with input, and
 * reset.
 */
package com.belmeza.script;

public interface Logic {

	public abstract void init(Object object);

	public abstract void process(double delta, Object input);

	public abstract void reset();

}
