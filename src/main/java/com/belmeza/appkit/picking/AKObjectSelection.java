/*
 * Holds a picked set of scene nodes and keeps a bounding-volume visual in step with them. Single
 * and Multi supply the nodes. A listener added to each node recomputes the bounds when that node's
 * absolute transform changes, and clears the owner's selection when the node is removed. The
 * static build methods make a new selection from a list or by toggling one node, and return null
 * when nothing results.
 */
package com.belmeza.appkit.picking;

import com.belmeza.appkit.tools.VisualBV;
import com.belmeza.core.AWRS;
import com.belmeza.core.IWRSListener;
import com.belmeza.core.elements.WGeometricalBody;
import com.belmeza.geometry.WBounds;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.viewer.render.graphics.GObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Selection containing one or more AWRS instances.
 *
 */
public abstract class AKObjectSelection extends AKSelection<AWRS> {
	protected VisualBV bv = new VisualBV();

	@Override
	protected GObject createGObject() {
		updateBounds();
		return bv.getGObject();
	}

	/**
	 * Detaches the listener from each node so moved or removed nodes no longer call back into this
	 * selection; subclasses must run this before dropping their nodes.
	 */
	@Override
	public void dispose() {
		for (int i = 0, count = getObjectCount(); i < count; i++) {
			getObject(i).removeRSListener(rsListener);
		}
	}

	protected void updateBounds() {
		WHMatrix m = new WHMatrix();
		bv.reset();
		// Bounds cover each node's whole subtree, with each body's bounds placed by its own node's
		// absolute transform; nodes without a geometrical body are skipped.
		for (int i = 0, count = getObjectCount(); i < count; i++) {
			for (AWRS body : getObject(i).getTree()) {
				WGeometricalBody gbody = body.getGeometricalBody();
				if (gbody != null) {
					body.getAbsoluteTransform(m);
					bv.add(gbody.getBounds(), m);
				}
			}
		}
		bv.update();
	}

	private IWRSListener rsListener = new IWRSListener() {
		@Override
		public final void absoluteTransformChanged(AWRS rs) {
			updateBounds();
		}

		@Override
		public final void referenceSystemRemoved(AWRS rs) {
			// Removing any selected node drops the whole selection, and the manager then disposes
			// this one, which detaches the listener.
			if (owner != null) {
				owner.setSelection(null);
			}
		}
	};

	protected void addRSListener(AWRS node) {
		node.addRSListener(rsListener);
	}

	public abstract int getObjectCount();

	public abstract AWRS getObject(int index);

	/**
	 * Returns the local bounds. These are from the Geometrical body attached to the node or from a combination of the body bounds of the
	 * objects of the selection plus the local transform of the node/selection.
	 *
	 * @return the bounds relative to the selection transform
	 */
	public WBounds getLocalBounds() {
		// For a Single selection whose node has a body, the selection frame is that node's frame,
		// so its bounds are returned unchanged.
		if ((getObjectCount() == 1) && (object != null) && (object.getGeometricalBody() != null)) {
			return object.getGeometricalBody().getBounds();
		}
		List<WGeometricalBody> list = new ArrayList<>();
		getGeometricalBodies(list);
		int c = list.size();
		if (list.size() == 1) {
			return list.get(0).getBounds();
		}
		// Otherwise each body's absolute transform is combined with the inverse of the selection
		// transform, so all bounds are merged in selection coordinates; with no bodies the new
		// empty bounds are returned.
		WHMatrix base = new WHMatrix();
		getAbsoluteTransform(base);
		base.invert();
		WHMatrix matrix = new WHMatrix();
		WBounds res = new WBounds();
		for (int i = 0; i < c; i++) {
			WGeometricalBody gb = list.get(i);
			gb.getRefSys().getAbsoluteTransform(matrix);
			matrix.preMultiply(base);
			res.update(gb.getBounds(), matrix);
		}
		return res;
	}

	public abstract void getAbsoluteTransform(WHMatrix result);

	public abstract void setAbsoluteTransform(WHMatrix value);

	public void getGeometricalBodies(List<WGeometricalBody> list) {
		for (int i = 0, count = getObjectCount(); i < count; i++) {
			for (AWRS body : getObject(i).getTree()) {
				WGeometricalBody gbody = body.getGeometricalBody();
				if (gbody != null) {
					list.add(gbody);
				}
			}
		}
	}

	public static class Single extends AKObjectSelection {
		public Single(AWRS a_object) {
			object = a_object;
			addRSListener(a_object);
		}

		@Override
		public int getObjectCount() {
			return object != null ? 1 : 0;
		}

		@Override
		public AWRS getObject(int index) {
			return object;
		}

		@Override
		public void setAbsoluteTransform(WHMatrix value) {
			if (object != null) {
				object.move(value, true);
			}
		}

		@Override
		public void getAbsoluteTransform(WHMatrix result) {
			if (object != null) {
				object.getAbsoluteTransform(result);
			}
		}

		/**
		 * super.dispose needs the object to find the node to detach from, so it runs before object
		 * is cleared.
		 */
		@Override
		public void dispose() {
			super.dispose();
			object = null;
		}
	}

	public static class Multi extends AKObjectSelection {
		private AWRS[] objects;
		private WHMatrix baseTransform = new WHMatrix();

		private Multi(AWRS[] objects) {
			this.objects = objects;
			for (AWRS rs : objects) {
				addRSListener(rs);
			}
			// The last node is the reference, and its transform at construction becomes the
			// selection transform, so the node appended by build(sel, add) sets the frame.
			object = objects[objects.length - 1];
			object.getAbsoluteTransform(baseTransform);
		}

		/**
		 * Moves every node by the change from the stored transform to value; for translations,
		 * base (1,0,0) and value (3,0,0) give t = (2,0,0), so a node at (5,0,0) goes to (7,0,0).
		 * baseTransform is inverted in place, used for t, then overwritten, so this order matters.
		 */
		@Override
		public void setAbsoluteTransform(WHMatrix value) {
			WHMatrix t = new WHMatrix();
			baseTransform.invert();
			t.multiply(value, baseTransform);
			baseTransform.setValues(value);
			WHMatrix m = new WHMatrix();
			for (int i = 0, count = getObjectCount(); i < count; i++) {
				AWRS rs = getObject(i);
				rs.getAbsoluteTransform(m);
				m.preMultiply(t);
				rs.move(m, true);
			}
		}

		@Override
		public void getAbsoluteTransform(WHMatrix result) {
			result.setValues(baseTransform);
		}

		@Override
		public void dispose() {
			super.dispose();
			objects = null;
		}

		@Override
		public int getObjectCount() {
			return objects != null ? objects.length : 0;
		}

		@Override
		public AWRS getObject(int index) {
			return objects[index];
		}
	}

	public static AKObjectSelection build(List<AWRS> list) {
		int size = list.size();
		if (size == 0) {
			return null;
		}
		else if (size == 1) {
			return new Single(list.get(0));
		}
		return new Multi(list.toArray(new AWRS[size]));
	}

	/**
	 * Toggles add by reference identity: a null selection gives a Single, re-adding the only node
	 * gives null, a second node gives a Multi, and in a Multi a present node is removed and an
	 * absent one appended.
	 */
	public static AKObjectSelection build(AKObjectSelection sel, AWRS add) {
		if (sel == null) {
			return new Single(add);
		}
		if (sel.getObjectCount() == 1) {
			if (sel.getObject(0) == add) {
				return null; // no change
			}
			return new Multi(new AWRS[] { sel.getObject(0), add });
		}
		AWRS[] objs = ((Multi) sel).objects;
		int c = objs.length;
		AWRS[] n = objs;
		int index = -1;
		int count = 0;
		for (AWRS candidate : n) {
			if (candidate == add) {
				index = count;
				break;
			}
			count++;
		}
		if (index != -1) {
			if (c == 2) {
				return new Single(objs[1 - index]);
			}
			// Shifts left over a copy, leaving the array the old selection still references intact,
			// then trims the duplicated last slot.
			objs = objs.clone();
			for (int i = index; i < c - 1; i++) {
				objs[i] = objs[i + 1];
			}
			objs = Arrays.copyOf(objs, c - 1);
		}
		else {
			objs = Arrays.copyOf(objs, c + 1);
			objs[c] = add;
		}
		return new Multi(objs);
	}
}
