/*
 * Turns mouse clicks on a view into body-pick notifications. The constructor attaches a click
 * listener to the view's drawable, and each click goes through pick. pick asks the viewer what
 * lies under the cursor and passes the hit body, or null, to every registered listener.
 */
package com.belmeza.viewer.utils;

import com.belmeza.core.elements.WGeometricalBody;
import com.belmeza.viewer.WView;
import com.belmeza.viewer.WViewer;
import com.belmeza.viewer.picking.WPickResult;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

public class WPickingSupport {

	private List<IWPickListener> pickListeners = new ArrayList<IWPickListener>();
	private final WViewer viewer;
	private MouseEvent lastMouseEvent;

	public WPickingSupport(WViewer viewer) {
		this.viewer = viewer;
		new PickMouseAdapter(viewer.getView());
	}

	public void addPickListener(IWPickListener listener) {
		pickListeners.add(listener);
	}

	public void removePickListener(IWPickListener listener) {
		pickListeners.remove(listener);
	}

	/**
	 * The event is stored even when no listeners are registered; the viewer is only queried when
	 * at least one is.
	 */
	public void pick(WView view, MouseEvent e) {
		lastMouseEvent = e;
		if (pickListeners.size() != 0) {
			WPickResult pickResult = viewer.pick(e.getPoint());
			WGeometricalBody body = (pickResult != null) ? pickResult.body : null;
			for (IWPickListener pickListener : pickListeners) {
				pickListener.bodyPicked(body);
			}
		}
	}

	public MouseEvent getLastMouseEvent() {
		return lastMouseEvent;
	}

	private class PickMouseAdapter extends MouseAdapter {

		private final WView view;

		public PickMouseAdapter(WView view) {
			this.view = view;
			view.getGLAutoDrawable().addMouseListener(this);
		}

		@Override
		public void mouseClicked(MouseEvent e) {
			pick(view, e);
		}
	}
}
