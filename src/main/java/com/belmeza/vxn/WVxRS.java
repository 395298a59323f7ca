/*
 * Base for handles that carry a transform; setTransform and getTransform pass a float array to and
 * from the handle.
 */
package com.belmeza.vxn;

public abstract class WVxRS extends WVxNative {

	protected WVxRS(long pointer) {
		super(pointer);
	}

	public void setTransform(float[] values) {
		WVxLibrary.RS_setTransform(pointer, values);
	}

	public void getTransform(float[] values) {
		WVxLibrary.RS_getTransform(pointer, values);
	}
}
