/*
 * Lookup whose InstanceContent is added to itself, so code can fetch that content and add objects.
 */
package com.belmeza.ge.ui;

import org.openide.util.lookup.AbstractLookup;
import org.openide.util.lookup.InstanceContent;

public class AKLookupProvider extends AbstractLookup
{

	public AKLookupProvider()
	{
		this(new InstanceContent());
	}

	private AKLookupProvider(InstanceContent ic)
	{
		super(ic);
		ic.add(ic);
	}
}
