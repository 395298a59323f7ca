/*
 * Shows the selected objects: a ShowHideObjectAction fixed to true, whose
 * createContextAwareInstance returns a new instance bound to the given lookup.
 */
package com.belmeza.wb.actions;

import javax.swing.Action;

import org.openide.util.Lookup;
import org.openide.util.Utilities;

public class ShowSelectedAction extends ShowHideObjectAction
{

	public ShowSelectedAction()
	{
		this(Utilities.actionsGlobalContext());
	}

	public ShowSelectedAction(Lookup context)
	{
		super(context, true);
	}

	@Override
	public Action createContextAwareInstance(Lookup actionContext)
	{
		return new ShowSelectedAction(actionContext);
	}
}
