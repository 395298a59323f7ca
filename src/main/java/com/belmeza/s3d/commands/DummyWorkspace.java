/*
 * A handle given to callers before the workspace it refers to exists. The workspace is held
 * weakly, so the handle never keeps it alive, and isValid is false both before setWorkspace and
 * after the workspace is collected. setWorkspace accepts exactly one non-null value.
 */
package com.belmeza.s3d.commands;

import com.belmeza.vxn.WVxWorkSpace;

import java.lang.ref.WeakReference;

public class DummyWorkspace {
	private WeakReference<WVxWorkSpace> ref;
	
	WVxWorkSpace getWorkspace() {
		return ref != null ? ref.get() : null;
	}
	
	void setWorkspace(WVxWorkSpace workSpace) {
		if (workSpace == null || ref != null)
			throw new IllegalStateException("Invalid argument or workspace already set");
		
		ref = new WeakReference<>(workSpace);
	}
	
	public boolean isValid() {
		return getWorkspace() != null;
	}
}
