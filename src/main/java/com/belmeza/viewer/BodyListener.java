/*
 * Mirrors one model body onto its OpenGL body for as long as the body's reference system stays in
 * the scene. The constructor registers this object with the reference system and with the body's
 * appearance, visibility and geometry events, then copies the current state straight onto the GL
 * body. Each later event reads the new value on the calling thread and queues an IWGLTask on the
 * EnvironmentSync scene, so the GL body changes only when the scene passes its queued tasks to the
 * view. detach undoes every registration and must run before a binding is dropped.
 */
package com.belmeza.viewer;

import com.belmeza.core.AWRS;
import com.belmeza.core.IWRSListener;
import com.belmeza.core.elements.IWAppearanceListener;
import com.belmeza.core.elements.IWGeometryListener;
import com.belmeza.core.elements.IWVisibilityListener;
import com.belmeza.core.elements.WGeometricalBody;
import com.belmeza.core.elements.WOverlayAppearance;
import com.belmeza.core.elements.WShadingMode;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.viewer.buffer.WGLBufferData;
import com.belmeza.viewer.matrix.WGLVector;
import com.belmeza.viewer.picking.WPickBody;
import com.belmeza.viewer.render.body.WGLBody;
import com.belmeza.viewer.render.body.WGLGeometryDataUtils;

import javax.media.opengl.GL;

/** Listener class which synchronizes body data between model class and view class.
 */
class BodyListener
		implements IWRSListener, IWAppearanceListener, IWGeometryListener, IWVisibilityListener {

	/** Constructs a listener.
	 */
	BodyListener(EnvironmentSync scene, WGLBody glBody, WGeometricalBody body) {
		// This is created by EnvironmentSync's BodyLoadTask inside the GL context, so the initial
		// appearance, visibility and scale are set directly instead of being queued.
		this.scene = scene;
		this.body = body;
		this.glBody = glBody;
		body.getRefSys().addRSListener(this);
		body.addAppearanceListener(this);
		body.addVisibilityListener(this);
		body.addGeometryListener(this);
		// Initial state is applied directly to the OpenGL body:
		if (body.getOverlayAppearance() != null) {
			glBody.updateAppearance(body.getOverlayAppearance());
		}
		glBody.setVisible(body.isVisible());
		glBody.setScale(new WGLVector(body.getVisualScaleX(), body.getVisualScaleY(), body.getVisualScaleZ()),
				new WGLVector(body.getVisualScaleCenter()));
	}

	/** Detaches the listener, if it is associated to a body. */
	void detach() {
		AWRS refSys = body.getRefSys();
		refSys.removeRSListener(this);
		// Removing the scene's property listener as well means the scene stops hearing
		// geometricalBody changes on this reference system; EnvironmentSync.propertyChange adds it
		// back when the reference system stays in the environment.
		refSys.removePropertyChangeListener(scene);
		body.removeAppearanceListener(this);
		body.removeVisibilityListener(this);
		body.removeGeometryListener(this);
	}

	// IWRSListener implementation:
	@Override
	public void absoluteTransformChanged(AWRS refSys) {
		// The shared transform field is filled now and read only when the task runs, so if several
		// changes arrive before the tasks run, every queued task applies the matrix written last.
		refSys.getAbsoluteTransform(transform);
		scene.queueTask(new IWGLTask() {
			@Override
			public void execute(GL gl) {
				glBody.setTransform(transform);
			}
		});
	}

	@Override
	public void referenceSystemRemoved(AWRS refSys) {
		// The order matters: detaching first stops further events from queuing updates for a GL
		// body that is about to be disposed, and removeBinding takes it out of the scene's active
		// list before disposal is queued.
		detach();
		scene.removeBinding(this);
		scene.queueTask(new IWGLTask() {
			@Override
			public void execute(GL gl) {
				glBody.dispose(gl);
			}
		});
	}

	// IWAppearanceListener implementation:
	@Override
	public void overlayAppearanceChanged(WGeometricalBody body) {
		// Values are captured here, on the event thread, so the queued task applies the state at
		// the time of the event rather than reading the model later from the GL thread.
		final WOverlayAppearance overlayAppearance = body.getOverlayAppearance();
		scene.queueTask(new IWGLTask() {
			@Override
			public void execute(GL gl) {
				glBody.updateAppearance(overlayAppearance);
			}
		});
	}

	@Override
	public void visualScaleChanged(WGeometricalBody body) {
		final WGLVector scale = new WGLVector(body.getVisualScaleX(), body.getVisualScaleY(),
				body.getVisualScaleZ());
		// Copies the scale center into a new WGLVector so the task uses the value read now.
		final WGLVector scaleCenter = new WGLVector(body.getVisualScaleCenter());
		scene.queueTask(new IWGLTask() {
			@Override
			public void execute(GL gl) {
				glBody.setScale(scale, scaleCenter);
			}
		});
	}

	@Override
	public void overlayTransparencyChanged(WGeometricalBody body) {
		final float transparency = body.getOverlayTransparency();
		scene.queueTask(new IWGLTask() {
			@Override
			public void execute(GL gl) {
				glBody.updateTransparency(transparency);
			}
		});
	}

	@Override
	public void shadingModeChanged(WGeometricalBody body) {
		final WShadingMode shadingMode = body.getShadingMode();
		scene.queueTask(new IWGLTask() {
			@Override
			public void execute(GL gl) {
				glBody.updateShadingMode(shadingMode);
			}
		});
	}

	// IWVisibilityListener implementation:
	@Override
	public void visibilityChanged(WGeometricalBody body) {
		final boolean visible = body.isVisible();
		scene.queueTask(new IWGLTask() {
			@Override
			public void execute(GL gl) {
				glBody.setVisible(visible);
			}
		});
	}
	
	// IWGeometryListener implementation:
	@Override
	public void geometryChanged(WGeometricalBody body) {
		// The constructor of GeometryUpdateTask builds the buffer data and pick body at queue
		// time; only the upload waits for the GL context.
		scene.queueTask(new GeometryUpdateTask());
	}

	/** Returns the body associated by this listener.
	 */
	WGeometricalBody getBody() {
		return body;
	}

	private final EnvironmentSync scene;
	private final WGeometricalBody body;
	private final WGLBody glBody;
	/**
	 * Reused by every transform change to avoid allocating a matrix per event.
	 */
	private final WHMatrix transform = new WHMatrix();

	/** Class which is called after the update of the geometry. */
	private class GeometryUpdateTask implements IWGLTask {

		private GeometryUpdateTask() {
			bufferData = new WGLGeometryDataUtils(glBody.scene.getTextureManager()).createData(body);
			pickBody = new WPickBody(body);
		}

		@Override
		public void execute(GL gl) {
			glBody.updateData(gl, bufferData, pickBody);
		}

		private final WGLBufferData[] bufferData;
		private final WPickBody pickBody;
	}

}
