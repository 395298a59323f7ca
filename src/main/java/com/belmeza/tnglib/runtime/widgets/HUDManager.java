/*
 * Draws WidgetHUD overlays on top of the 3D view as a renderer added to the viewer's root renderer
 * (constructed with 299). Widgets are created on demand by getWidget from the element list given
 * to setWidgets and drawn in an orthographic projection sized by setScreenSize. Every release of
 * GL resources is queued with executeLater so WidgetHUD.dispose(gl) runs as a GL task. render,
 * clear and the list snapshot lock on this instance; nothing is drawn until setScreenSize gives a
 * non-zero size.
 */
package com.belmeza.tnglib.runtime.widgets;

import com.belmeza.tnglib.runtime.IWTrainingRuntime;
import com.belmeza.tnglib.runtime.elements.WWidgetElement;
import com.belmeza.viewer.AWRenderer;
import com.belmeza.viewer.IWGLTask;
import com.belmeza.viewer.WView;
import com.belmeza.viewer.WViewer;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.media.opengl.GL;

public class HUDManager extends AWRenderer {
	private WViewer viewer;
	/**
	 * Logical HUD coordinate space; the orthographic projection in render stretches it over the
	 * viewport.
	 */
	private final Dimension screenSize = new Dimension();
	/**
	 * Live widgets in draw order; the lock on this guards it against render.
	 */
	private final List<WidgetHUD> widgets = new ArrayList<WidgetHUD>();
	private List<WWidgetElement> widgetElements;

	private boolean enabled = false;

	/**
	 * Viewport size recorded on each render and used by the scale getters.
	 */
	private int viewportWidth;
	private int viewportHeight;

	/**
	 * Registration runs as a queued GL task, so the HUD joins the render chain on a later pass of
	 * the view.
	 */
	public HUDManager(IWTrainingRuntime runtime) {
		super(299);
		viewer = runtime.getViewer();
		viewer.getView().executeLater(new IWGLTask() {

			@Override
			public void execute(GL gl) {
				viewer.getRootRenderer().addRenderer(HUDManager.this);
			}
		});
	}

	public WViewer getViewer() {
		return viewer;
	}

	public synchronized void clear() {
		viewer.getView().executeLater(createDisposeTask());
	}

	public void dispose() {
		clear();
		widgetElements = null;
	}

	/**
	 * Copies and empties the list under the lock so the next render draws nothing, and unlinks
	 * every element from its widget. The returned task disposes the copied widgets once it runs
	 * with a GL context.
	 */
	private synchronized IWGLTask createDisposeTask() {
		final List<WidgetHUD> snapshot = new ArrayList<WidgetHUD>(widgets);
		widgets.clear();

		if (widgetElements != null) {
			for (WWidgetElement w : widgetElements) {
				w.setWidget(null);
			}
		}

		return new IWGLTask() {
			@Override
			public void execute(GL gl) {
				for (WidgetHUD w : snapshot) {
					w.dispose(gl);
				}
			}
		};
	}

	@Override
	public synchronized void render(GL gl, WView view) {
		Rectangle rect = view.getCamera().viewport;

		viewportWidth = rect.width;
		viewportHeight = rect.height;

		if (screenSize.width == 0 || screenSize.height == 0 || widgets == null) {
			return;
		}

		gl.glMatrixMode(GL.GL_PROJECTION);
		gl.glPushMatrix();
		gl.glLoadIdentity();
		gl.glOrtho(0, screenSize.width, screenSize.height, 0, -1, 1);

		gl.glMatrixMode(GL.GL_MODELVIEW);
		gl.glPushMatrix();
		gl.glLoadIdentity();

		gl.glDisable(GL.GL_LIGHTING);
		gl.glDisable(GL.GL_DEPTH_TEST);
		gl.glEnable(GL.GL_BLEND);

		List<WidgetHUD> widgets = this.widgets;
		int count = widgets.size();
		// Widgets are drawn in list order, so later ones cover earlier ones.
		for (int i = 0; i < count; ++i) {
			WidgetHUD widget = widgets.get(i);
			if (widget.isVisible()) {
				widget.render(gl, view, screenSize);
			}
		}

		gl.glEnable(GL.GL_LIGHTING);
		gl.glEnable(GL.GL_DEPTH_TEST);

		// Matrices are popped in reverse push order, leaving MODELVIEW as the current matrix mode.
		gl.glPopMatrix();
		gl.glMatrixMode(GL.GL_PROJECTION);
		gl.glPopMatrix();
		gl.glMatrixMode(GL.GL_MODELVIEW);
	}

	public void setScreenSize(Dimension size) {
		screenSize.setSize(size);

	}

	public Dimension getScreenSize() {
		return screenSize;
	}

	public float getScaleX() {
		// Screen units per viewport pixel: a 1280-wide screen on a 640-pixel viewport gives 2.
		// Before the first render the viewport width is 0 and the float division gives infinity.
		return (float) screenSize.width / viewportWidth;
	}

	public float getScaleY() {
		return (float) screenSize.height / viewportHeight;
	}

	/**
	 * Returns an existing widget with this id; otherwise, when create is true and an element with
	 * this id exists, makes a new widget, links it to that element and appends it. Unknown ids and
	 * create=false on a new id give null.
	 */
	public WidgetHUD getWidget(String id, boolean create) {
		if (id == null || widgets == null) {
			return null;
		}

		int count = widgets.size();
		for (int i = 0; i != count; ++i) {
			WidgetHUD widget = widgets.get(i);
			if (id.equals(widget.getId())) {
				return widget;
			}
		}

		WWidgetElement widgetElement = null;
		WWidgetElement temp;
		if (widgetElements != null) {
			for (Iterator<WWidgetElement> it = this.widgetElements.iterator(); it.hasNext();) {
				temp = it.next();
				if (temp.getId().equals(id)) {
					widgetElement = temp;
					break;
				}
			}
		}

		if (widgetElement != null && create) {
			WidgetHUD widget = new WidgetHUD();
			widgetElement.setWidget(widget);
			widgets.add(widget);
			return widget;
		}
		return null;
	}

	public void removeWidget(WWidgetElement widgetElement) {
		// The element's widget is unlinked at once, while its GL resources are released later by a
		// queued task.
		final WidgetHUD widgetHud = widgetElement.getWidget();
		if (widgetHud != null) {
			if (widgets != null) {
				synchronized (this) {
					widgets.remove(widgetHud);
				}
			}

			widgetElement.setWidget(null);
			viewer.getView().executeLater(new IWGLTask() {

				@Override
				public void execute(GL gl) {
					widgetHud.dispose(gl);
				}
			});
		}
	}

	public void setWidgets(List<WWidgetElement> widgets) {
		// Keeps the caller's list itself, so later changes to it are seen by getWidget.
		widgetElements = widgets;
	}
}
