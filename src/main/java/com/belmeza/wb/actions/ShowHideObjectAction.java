/*
 * Shows or hides exactly the selected bodies. The flag given to the constructor picks both the
 * action's resource key and the visibility written into each element.
 */
package com.belmeza.wb.actions;

import com.belmeza.appkit.picking.AKObjectSelection;
import com.belmeza.core.AWRS;
import com.belmeza.core.elements.WGeometricalBody;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.openide.util.Lookup;
import org.openide.util.Utilities;

public abstract class ShowHideObjectAction extends AbstractVisibilityAction
{

	private final boolean show;

	public ShowHideObjectAction(Lookup context, boolean b)
	{
		// The key becomes "ShowObject" for true and "HideObject" for false.
		super(context, (b ? "Show" : "Hide") + "Object");
		show = b;
	}

	public ShowHideObjectAction(boolean b)
	{
		this(Utilities.actionsGlobalContext(), b);
	}

	@Override
	protected VisibilityElement[] convert(AWRS rs,
			Collection<? extends AKObjectSelection> objects)
	{
		final List<VisibilityElement> result = new ArrayList<VisibilityElement>();
		final List<WGeometricalBody> ignored = new ArrayList<WGeometricalBody>();

		// Each body that a selection supplies gets an element carrying the stored flag.
		for (AKObjectSelection s : objects)
		{
			s.getGeometricalBodies(ignored);
			for (int i = 0, n = ignored.size(); i < n; i++)
				result.add(new VisibilityElement(ignored.get(i), show));
		}

		return result.toArray(new VisibilityElement[result.size()]);
	}
}
