/*
 * Hides every body in the scene tree except those belonging to the current selection, by building
 * visibility elements for AbstractVisibilityAction to apply.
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
import org.openide.util.Utilities;

public class HideUnselectedObjectAction extends AbstractVisibilityAction
{

	public HideUnselectedObjectAction()
	{
		this(Utilities.actionsGlobalContext());
	}

	public HideUnselectedObjectAction(Lookup context)
	{
		super(context, "HideUnselected");
	}

	@Override
	protected VisibilityElement[] convert(AWRS rs, Collection<? extends AKObjectSelection> objects)
	{
		final List<VisibilityElement> result = new ArrayList<VisibilityElement>();
		final List<WGeometricalBody> ignored = new ArrayList<WGeometricalBody>();

		// Build a list of bodies to ignore
		for (AKObjectSelection s : objects)
			s.getGeometricalBodies(ignored);

		// Hide everything but what's in the ignore list
		for (AWRS w : rs.getTree())
		{
			final WGeometricalBody body = w.getGeometricalBody();
			// Each body in the tree gets one element whose flag is true only if some selection
			// supplied it. With bodies A, B and C and only B selected, the result is A false, B
			// true, C false.
			if (null != body)
				result.add(new VisibilityElement(body, ignored.contains(body)));
		}

		// Convert the outcome:
		return result.toArray(new VisibilityElement[result.size()]);
	}

	@Override
	public Action createContextAwareInstance(Lookup actionContext)
	{
		return new HideUnselectedObjectAction(actionContext);
	}
}
