package com.belmeza.viewer;

import com.belmeza.core.AWJoint;
import com.belmeza.core.AWRS;
import com.belmeza.core.IWEnvironmentListener;
import com.belmeza.core.WEnvironment;
import com.belmeza.core.elements.WGeometricalBody;
import com.belmeza.viewer.buffer.WGLBufferData;
import com.belmeza.viewer.picking.WPickBody;
import com.belmeza.viewer.render.body.WGLBody;
import com.belmeza.viewer.render.body.WGLGeometryDataUtils;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.media.opengl.GL;

/** Class which keeps the SceneManager up-to-date with the environment in memory.
 *  This class is responsible for converting the whole scene and also for perceiving
 *  the changes in the model and updating the corresponding OpenGL objects.
 */
class EnvironmentSync implements IWEnvironmentListener, PropertyChangeListener {
	
	/** Constructs an instance which will synchronize the given environment with the given scene manager.
	 */
	public EnvironmentSync(WViewer viewer, SceneManager sceneManager, WEnvironment environment) {
		this.viewer = viewer;
		this.sceneManager = sceneManager;
		this.environment = environment;
		// Bodies already present are only queued; they are loaded at the next flushTasks.
		int count = this.environment.getObjectsCount();
		for (int i = 0; i < count; i++) {
			AWRS refSys = this.environment.getObject(i);
			refSys.addPropertyChangeListener(this);
			WGeometricalBody body = WGeometricalBody.getBody(refSys);
			if (body != null) {
				pendingBodies.add(body);
			}
		}
		// Registered last, so a body added in the meantime is not queued twice by this loop and
		// the listener.
		this.environment.addEnvironmentListener(this);
	}

	/** Removes the binding from the given listener.
	 */
	synchronized void removeBinding(BodyListener listener) {
		activeBindings.remove(listener);
	}
	
	/** Queues a task (from a listener) which will be executed later.
	 */
	synchronized void queueTask(IWGLTask task) {
		pendingTasks.add(task);
	}

	/** Hands the queued bodies and tasks to the view for later execution
	 *  in the OpenGL context.
	 */
	public synchronized void flushTasks() {
		int count = pendingBodies.size();
		for (int i = 0; i < count; i++) {
			// Load tasks go after the already queued listener tasks. BodyLoadTask builds geometry
			// in its constructor, so that work happens here under the lock.
			pendingTasks.add(new BodyLoadTask(pendingBodies.get(i)));
		}
		// The list is cleared right after the hand-off, so executeLater must take the tasks, not
		// keep a reference to this list.
		sceneManager.getView().executeLater(pendingTasks);
		pendingTasks.clear();
		pendingBodies.clear();
	}

	/** Removes the listener binding to the environment
	 * and disposes OpenGL objects in a later OpenGL loop.
	 */
	public synchronized void dispose() {
		environment.removeEnvironmentListener(this);
		clearAll();
		pendingTasks.clear();
		pendingBodies.clear();
	}

	/** Clears the items in the viewer.
	 */
	private void clearAll() {
		viewer.getFrameManager().clear();
		pendingBodies.clear();
		int count = activeBindings.size();
		for (int i = 0; i < count; i++) {
			// Each binding detaches its own listeners. Disposal of the GL bodies is deferred to
			// the GL thread.
			activeBindings.get(i).detach();
		}
		activeBindings.clear();
		sceneManager.getView().executeLater(new IWGLTask() {
			@Override
			public void execute(GL gl) {
				sceneManager.disposeBodies(gl);
			}
		});
	}
	
	// ** IWEnvironmentListener implementation:
	@Override
	public void jointCreated(AWJoint joint) {
	}
	@Override
	public synchronized void referenceSystemAdded(AWRS refSys) {
		refSys.addPropertyChangeListener(this);
		WGeometricalBody body = WGeometricalBody.getBody(refSys);
		if (body != null) {
			pendingBodies.add(body);
		}
	}
	
	/** Detaches all entities from the scene.
	 */
	@Override
	public synchronized void environmentCleared(WEnvironment environment) {
		clearAll();
	}
	
	// ** PropertyChangeListener implementation:
	@Override
	public synchronized void propertyChange(PropertyChangeEvent e) {
		// The listener only reacts to changes of "geometricalBody"; every other property is
		// ignored.
		if ("geometricalBody".equals(e.getPropertyName())) {
			// If the body of a RS has changed:
			AWRS refSys = (AWRS)e.getSource();
			WGeometricalBody body = (WGeometricalBody)e.getOldValue();
			if (body != null) {
				BodyListener listener = findBinding(body);
				if (listener != null) {
					// Reusing the removal path detaches the binding, removes it from
					// activeBindings and queues disposal of the GL body. The detach also removes
					// this listener from refSys, which stays in the environment, so it is added
					// again to hear later body changes.
					listener.referenceSystemRemoved(refSys);
					refSys.addPropertyChangeListener(this);
				} else {
					// The body has no binding yet, so it can only still be waiting in the pending
					// queue.
					int index = indexOfBody(body);
					if (index != -1) {
						System.err.println("Removed from queue!");
						pendingBodies.remove(index);
					} else {
						System.err.println("Unable to find the body to remove!");
					}
				}
			}
			body = (WGeometricalBody)e.getNewValue();
			if (body != null) {
				// The new body is only queued; it is loaded at the next flushTasks.
				pendingBodies.add(body);
			}
		}
	}
	
	private BodyListener findBinding(WGeometricalBody body) {
		for (BodyListener listener : activeBindings) {
			// Matches by identity, not equals.
			if (listener.getBody() == body) {
				return listener;
			}
		}
		return null;
	}
	
	private int indexOfBody(WGeometricalBody body) {
		int count = pendingBodies.size();
		for (int i = 0; i < count; i++) {
			if (pendingBodies.get(i) == body) return i;
		}
		return -1;
	}
	
	private WViewer viewer;
	private final SceneManager sceneManager;
	private final WEnvironment environment;
	
	/** List of queued geometric bodies which will be added to the scene.
	 */
	private List<WGeometricalBody> pendingBodies = new ArrayList<WGeometricalBody>();

	/** List of queued tasks from the BodyListeners which will be added to the scene.
	 */
	private List<IWGLTask> pendingTasks = new ArrayList<IWGLTask>();
	
	/** List of currently active bindings.
	 */
	private List<BodyListener> activeBindings = new ArrayList<BodyListener>();
	
	/** Class which is called the first time the body is added to the scene. */
	private class BodyLoadTask implements IWGLTask {
	
		BodyLoadTask(WGeometricalBody body) {
			this.body = body;
			bufferData = new WGLGeometryDataUtils(sceneManager.getTextureManager()).createData(body);
			pickBody = new WPickBody(body);
		}
	
		@Override
		public void execute(GL gl) {
			// Locks the sync object so the lists do not change while the body is bound.
			synchronized(EnvironmentSync.this) {
				AWRS refSys = body.getRefSys();
				// The check is made when the task runs: a body that was detached or moved to
				// another environment after being queued is dropped and never bound.
				if (refSys != null && refSys.getEnvironment() == environment) {
					WGLBody glBody = sceneManager.addBody(body);
					glBody.updateData(gl, bufferData, pickBody);
					activeBindings.add(new BodyListener(EnvironmentSync.this, glBody, body));
				}
			}
		}

		private final WGeometricalBody body;
		private final WGLBufferData[] bufferData;
		private WPickBody pickBody;
	}

}
