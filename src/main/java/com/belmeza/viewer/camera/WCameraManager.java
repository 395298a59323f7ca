package com.belmeza.viewer.camera;

import com.belmeza.geometry.bounding.WOBB;
import com.belmeza.viewer.WCameraInfo;
import com.belmeza.viewer.WView;
import com.belmeza.viewer.utils.WFpsAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses WCameraPerspective to instantiate WCameraTasks.
 * To set a WCameraTask to the WFpsAnimator, put each step of the task
 * as a frameStarted.
 *
 */
public class WCameraManager {

	private final WCameraPerspective camera;
	private final WView view;

	/**
	 * preset movements
	 */
	public final ExamineBehavior examineBehavior;
	public final WalkBehavior walkBehavior;


	/**
	 * watch and perform frameStarted on tasks
	 */
	private TaskAnimationListener animation = null;
	
	private WCameraPositionBuffer positionBuffer;

	public WCameraPositionBuffer getPositionBuffer() {
		return positionBuffer;
	}

	public WCameraManager(WView view, WCameraPerspective camera) {
		this.view = view;
		this.camera = camera;
		positionBuffer = new WCameraPositionBuffer(this);
		
		examineBehavior = new ExamineBehavior(view, this.camera);
		walkBehavior = new WalkBehavior(view, this.camera);
	}

	public WCameraPerspective getCamera() {
		return camera;
	}

	

	/**
	 * By default the bounding volume of camera is
	 * the bounding volume of the model
	 * @param msDuration time to perform the camera task
	 * @return A task running the sequence of camera frames
	 */
	public WCameraTask fit(final WCameraPosition position, long msDuration) {
		return fit(position, camera.getBoundingVolume(), msDuration);
	}

	public WCameraTask fit(final WCameraPosition position, final WOBB boundingVolume, long msDuration) {
		WCameraInfo start = new WCameraInfo();
		camera.getModelViewMatrixAsLookAt(start);
		
		WCameraInfo end = WCameraPosition.getCameraInfo(position, boundingVolume);
		
		
		WCameraKeyFrame s = new WCameraKeyFrame(start, 0.0f);
		WCameraKeyFrame e = new WCameraKeyFrame(end, 1.0f);
		
		WCameraKeyFrame[] path = new WCameraKeyFrame[] {s, e};
		return move(path, msDuration);
	}

	public WCameraTask move(WCameraKeyFrame[] values, long msDuration) {
		// number of frames between consecutive keyframes
		long[] frames = computeFrameCounts(values, msDuration);
		List<WCameraFrame> path = new ArrayList<WCameraFrame>();
		// the first value cannot be changed
		path.add(values[0]);
		// fill the gaps between keyframes with empty frames
		for(int i = 1; i < values.length; i++) {
			// A segment of n frames adds n-1 blank frames, so keyframe i sits at the running sum
			// of the counts; a count of 0 is taken as 1, which puts two keyframes next to each other.
			if(frames[i-1] < 1)
				frames[i-1] = 1;
			for(int j = 1; j < frames[i-1]; j++)
				path.add(new WCameraFrame());
			path.add(values[i]);
		}
		// setup the frames of the path
		// the first and last values are already defined
		int previouslyPosition = 0;
		for(int i = 0; i < frames.length; i++)
		{
			int start = previouslyPosition;
			previouslyPosition += (int) frames[i];
			// Each segment shares its end frame with the start of the next; rotations are spread
			// before distances and targets, which all write distinct fields.
			WCameraInterpolator.spreadRotations(path, start, previouslyPosition);
			WCameraInterpolator.spreadDistances(path, start, previouslyPosition);
			WCameraInterpolator.spreadTargets(path, start, previouslyPosition);
			
		}
		
		WCameraTask task = new WCameraTask(this, path);
		// tasks is guarded by this, also in removeTask.
		synchronized(this)
		{
			tasks.add(task);
		}
		return task;
	}
	
	public WCameraTask move(WCameraInfo info, long msduration) {
		WCameraInfo current = new WCameraInfo();
		camera.getModelViewMatrixAsLookAt(current);
		WCameraKeyFrame used = new WCameraKeyFrame(current, 0);
		WCameraKeyFrame frame = new WCameraKeyFrame(info, 1);
		return move(new WCameraKeyFrame[] {used, frame}, msduration );
	}

	public void animate(WCameraTask task, Runnable onFinished) {
		synchronized(this)
		{
			// Only one task animates at a time; the previous listener is detached before the new
			// one registers.
			if(animation != null)
				animation.detach();
			
			animation = new TaskAnimationListener(task, onFinished);
		}
	}

	/**
	 * Steps a task on each frame and detaches itself
	 * from the animator when the task is over.
	 *
	 */
	private class TaskAnimationListener implements WFpsAnimator.Listener {
		private final WCameraTask task;
		private final Runnable onFinished;
		TaskAnimationListener(WCameraTask task, Runnable onFinished) {
			this.task = task;
			this.onFinished = onFinished;
			view.getAnimator().addListener(this);
		}

		@Override
		public void frameStarted() {
			// When step reports the end, onFinished runs before the listener leaves the animator.
			if(!task.step()) {
				if (onFinished != null)
				{
					onFinished.run();
				}
				detach();
			}
		}

		@Override
		public void frameEnded() {
		}

		void detach() {
			view.getAnimator().removeListener(this);
		}
	}

	void removeTask(WCameraTask task) {
		synchronized (this) {
			this.tasks.remove(task);
		}
	}


	//current performing tasks
	private List<WCameraTask> tasks = new ArrayList<WCameraTask>();
	
	public void setBehavior(MouseBehavior behavior) {
		// Listeners of the old behavior are removed first so only one behavior reacts to the
		// mouse.
		if (this.behavior != null)
			this.behavior.removeListeners();
		this.behavior = behavior;
		if (this.behavior != null)
			this.behavior.registerListeners();
	}
	
	public MouseBehavior getBehavior() {
		return behavior;
	}

	private MouseBehavior behavior;


	
	/**
	 * Number of frames of each segment between consecutive key frames,
	 * from the key frame weights and the duration, at one frame every 40 ms
	 * (rounded to the nearest frame).
	 */
	private long[] computeFrameCounts(WCameraKeyFrame[] values, long msDuration)
	{
		int N = values.length - 1;
		float weightsum = msDuration;
		long count[] = new long[N];
		for (int i = 0; i < N; i++)
		{
			float weight = values[i+1].weight;
			// Milliseconds of the segment, e.g. 1000 ms with weight 0.5 gives 500.
			long segmentMs = Math.round(weightsum * weight);
			int numframes = 40;
			long diff = segmentMs % numframes;
			segmentMs = segmentMs - diff;
			// Rounds to whole 40 ms frames, with an exact half rounding down: 500 ms gives 480 (12
			// frames), 530 ms gives 520 (13 frames).
			if(diff != 0 && diff > (numframes / 2))
				segmentMs += numframes;
			count[i] = segmentMs / numframes;
			
		}
		return count;
	}
	
	WView getView() {
		return view;
	}

	
}
