/*
 * Sensor that is hit when the object picked by a probe has the same id as the target object or,
 * when `affectTree` is set, the same id as any object in the target's tree.
 */
package com.belmeza.tnglib.runtime.sensors;

import com.belmeza.core.AWRS;

import java.util.Iterator;
import java.util.List;

public class ObjectSensor extends Sensor
{
	private AWRS target;
	private final boolean affectTree;

	public ObjectSensor(SensorGroup group, AWRS target, boolean affectTree)
	{
		super(group);

		this.target = target;
		this.affectTree = affectTree;
	}

	@Override
	final boolean matches(SensorProbe probe)
	{
		AWRS probeObject = probe.getObject();
		if (probeObject != null)
		{
			String id = probeObject.getId();
			String thisId = target.getId();
			// A null target id never matches, which keeps two objects that both lack an id from
			// being treated as the same.
			if ((thisId != null) && (thisId.equals(id)))
				return true;

			if (affectTree)
			{
				// Only reached when the direct id check fails; children with a null id are
				// skipped.
				List partTree = target.getTree();

				Iterator iterator = partTree.iterator();
				while (iterator.hasNext())
				{
					AWRS child = (AWRS) iterator.next();
					String thisChildId = child.getId();

					if ((thisChildId != null) && (thisChildId.equals(id)))
						return true;
				}
			}
		}

		return false;
	}

	@Override
	final void release()
	{
		this.target = null;
	}
}
