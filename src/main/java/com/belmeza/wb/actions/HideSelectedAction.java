/*
 * Hides the selected objects: a ShowHideObjectAction fixed to false, whose
 * createContextAwareInstance returns a new instance bound to the given lookup.
 */
package com.belmeza.wb.actions;

import javax.swing.Action;

import org.openide.util.Lookup;
import org.openide.util.Utilities;

public class HideSelectedAction extends ShowHideObjectAction
{

	public HideSelectedAction()
	{
		this(Utilities.actionsGlobalContext());
	}

	public HideSelectedAction(Lookup context)
	{
		super(context, false);
	}

	@Override
	public Action createContextAwareInstance(Lookup actionContext)
	{
		return new HideSelectedAction(actionContext);
	}
}
