/*
 * Makes every body in the scene tree visible, ignoring the current selection.
 */
package com.belmeza.wb.actions;

import com.belmeza.appkit.picking.AKObjectSelection;
import com.belmeza.core.AWRS;
import com.belmeza.core.elements.WGeometricalBody;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.Action;

import org.openide.util.Lookup;
import org.openide.util.LookupEvent;
import org.openide.util.Utilities;

public class ShowAllAction extends AbstractVisibilityAction
{

	public ShowAllAction()
	{
		this(Utilities.actionsGlobalContext());
	}

	/**
	 * Private, so other code gets instances through the public constructor or
	 * createContextAwareInstance.
	 */
	private ShowAllAction(Lookup context)
	{
		super(context, "ShowAll");
	}

	@Override
	protected VisibilityElement[] convert(AWRS rs, Collection<? extends AKObjectSelection> objects)
	{
		final List<VisibilityElement> result = new ArrayList<VisibilityElement>();

		// Show everything
		for (AWRS w : rs.getTree())
		{
			final WGeometricalBody body = w.getGeometricalBody();
			// Every body found by the tree walk is marked visible. Objects without a body add
			// nothing.
			if (null != body)
				result.add(new VisibilityElement(body, true));
		}

		// Convert the outcome:
		return result.toArray(new VisibilityElement[result.size()]);
	}

	/**
	 * Overridden without calling super, so lookup changes do not run the base class handler.
	 */
	@Override
	public void resultChanged(LookupEvent ev)
	{
		// Lookup changes are ignored
	}

	@Override
	public Action createContextAwareInstance(Lookup actionContext)
	{
		return new ShowAllAction(actionContext);
	}
}
