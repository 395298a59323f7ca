/*
 * Maps each training instruction kind to the XML binding class that represents it, and finds the
 * kind back from a binding class. The constructor stores one class per constant, `xmlName` hands
 * it out, and `parse` searches the constants for a given class. `DETACH` is bound to the generic
 * `XObjectInstruction` class, while `DETACH_WIDGET` has its own class.
 */
package com.belmeza.tnglib.runtime.loader;

import com.belmeza.tnglib.binding.training.XAnimateWidget;
import com.belmeza.tnglib.binding.training.XAttach;
import com.belmeza.tnglib.binding.training.XAttachWidget;
import com.belmeza.tnglib.binding.training.XChangeAppearance;
import com.belmeza.tnglib.binding.training.XDelay;
import com.belmeza.tnglib.binding.training.XDetachWidget;
import com.belmeza.tnglib.binding.training.XDisableSensor;
import com.belmeza.tnglib.binding.training.XEnableSensor;
import com.belmeza.tnglib.binding.training.XExecute;
import com.belmeza.tnglib.binding.training.XJointEquation;
import com.belmeza.tnglib.binding.training.XMoveCamera;
import com.belmeza.tnglib.binding.training.XMoveJoint;
import com.belmeza.tnglib.binding.training.XMoveObject;
import com.belmeza.tnglib.binding.training.XMovie;
import com.belmeza.tnglib.binding.training.XObjectInstruction;
import com.belmeza.tnglib.binding.training.XParallel;
import com.belmeza.tnglib.binding.training.XPause;
import com.belmeza.tnglib.binding.training.XResetAppearance;
import com.belmeza.tnglib.binding.training.XSerial;
import com.belmeza.tnglib.binding.training.XVisibility;
import com.belmeza.tnglib.binding.training.XWidget;

/**
 * WTI Type translation within XML
 */
public enum WTIType
{
	MOVE_OBJECT(XMoveObject.class),
	MOVE_CAMERA(XMoveCamera.class),
	MOVE_JOINT(XMoveJoint.class),
	JOINT_EQUATION(XJointEquation.class),

	ATTACH(XAttach.class),
	DETACH(XObjectInstruction.class),

	CHANGE_VISIBILITY(XVisibility.class),
	CHANGE_APPEARANCE(XChangeAppearance.class),
	RESET_APPEARANCE(XResetAppearance.class),

	WIDGET(XWidget.class),
	ANIMATE_WIDGET(XAnimateWidget.class),
	ATTACH_WIDGET(XAttachWidget.class),
	DETACH_WIDGET(XDetachWidget.class),

	MOVIE(XMovie.class),

	DELAY(XDelay.class),
	PAUSE(XPause.class),
	PARALLEL(XParallel.class),
	SERIAL(XSerial.class),

	ENABLE_SENSOR(XEnableSensor.class),
	DISABLE_SENSOR(XDisableSensor.class),

	EXECUTE(XExecute.class);

	/**
	 * Binding class compared by `parse`; set once per constant and never changed.
	 */
	private final Class xmlClazz;

	private WTIType(Class xmlClazz)
	{
		this.xmlClazz = xmlClazz;
	}

	/** XML binding class of this type */
	public final Class xmlName()
	{
		return xmlClazz;
	}

	/**
	 * Return the WTI type bound to the given XML binding class
	 */
	public static WTIType parse(Class clazz, boolean exact)
	{
		// Constants are scanned in declaration order and the first match is returned, so a class
		// listed under two constants would always resolve to the earlier one.
		WTIType[] types = WTIType.values();
		for (int i = 0; i < types.length; i++)
		{
			// Both branches compare with `equals`, so whatever `exact` is, a subclass of a binding
			// class finds no constant.
			if (exact)
			{
				if (types[i].xmlClazz.equals(clazz))
					return types[i];
			}
			else
			{
				if (types[i].xmlClazz.equals(clazz))
					return types[i];
			}
		}

		// A miss is only printed to standard output and gives `null`, so callers must check the
		// result before using it.
		System.out.println("<<< unable to find " + clazz);
		return null;

	}
}
