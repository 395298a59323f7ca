package com.belmeza.viewer.camera;

import com.belmeza.viewer.WCameraInfo;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**************************************************************************************************
 * <code>WCameraPositionBuffer</code> saves/restores many camera positions and notifies
 * list data listeners of its changes.
 */
public class WCameraPositionBuffer {
    private final WCameraManager cameraManager;
	private final WCameraPerspective camera;
    private final List<WCameraInfo> infos = new ArrayList<WCameraInfo>();
    private List<ListDataListener> listeners = new ArrayList<ListDataListener>();

	/**
	 * This class is only built by the camera manager, and the camera is fixed for the life of the
	 * buffer.
	 */
	WCameraPositionBuffer( WCameraManager cameraManager) {
        this.cameraManager = cameraManager;
		this.camera = cameraManager.getCamera();
	}

	/**
	 * Adds a frame in back of the buffer.
	 */
    public void add(WCameraInfo info) {
        infos.add(info);
        // The event index is the new last slot. For example, if the list grows from 2 to 3 items,
        // the added interval is 2..2.
        if (!listeners.isEmpty()) {
            int index = infos.size() - 1;
            ListDataEvent e = new ListDataEvent(this, ListDataEvent.INTERVAL_ADDED, index, index);
            for (ListDataListener listener : listeners) listener.intervalAdded(e);
        }
    }

    public void addListDataListener(ListDataListener listener) {
        listeners.add(listener);
    }

    public void removeListDataListener(ListDataListener listener) {
        listeners.remove(listener);
    }

    /**
     * Records the current camera as a look-at frame at the back of the buffer and returns it.
     */
    public WCameraInfo push() {
        WCameraInfo info = new WCameraInfo();

        camera.getModelViewMatrixAsLookAt(info);
        add(info);
        return info;
    }

	/**
	 * Pop the last camera matrix and apply the current information. If the buffer is empty, does
	 * nothing.
	 * @return The info induced by the previous information or null if there is no more remaining
	 * information.
	 */
    public WCameraInfo pop() {
        // Here size holds the last index, and -1 means the buffer is empty.
        int size = infos.size() - 1;
        if (size != -1) {
            infos.remove(size);
            if (!listeners.isEmpty()) {
                ListDataEvent e = new ListDataEvent(this, ListDataEvent.INTERVAL_REMOVED, size, size);
                for (ListDataListener listener : listeners) listener.intervalRemoved(e);
            }
            // After removal, the new last frame is applied to the camera. If the buffer has just
            // become empty, the camera is left as it is and null is returned.
            int index = size - 1;
            if (index != -1) {
                WCameraInfo info = infos.get(index);
				camera.setModelViewMatrixAsLookAt( info);
                return info;
			}
		}

		return null;
	}

    /**
     * Animates the camera through all buffered positions.
     * @param total
     */
    public void play(long total) {
        play(total, null);
    }

    public void play(long total, Runnable r) {
        int size = infos.size();
        if (size != 0) {
            // create the frames
            WCameraKeyFrame[] keyframes = new WCameraKeyFrame[size];
            // Keyframe times are spread evenly over [0,1) and never reach 1. For example, 4 frames
            // get times 0, 0.25, 0.5 and 0.75.
            float step = 1.0f / size;
            for (int i = 0; i < size; i++) {
                WCameraInfo info = infos.get(i);
                keyframes[i] = new WCameraKeyFrame(info, i * step);
            }

            // The total time is the per-frame value multiplied by the frame count. For example,
            // 500 with 3 frames gives 1500.
            WCameraTask task = cameraManager.move(keyframes, total * size);
            cameraManager.animate(task, r);
        }
    }

    public List<WCameraInfo> getList() {
        // This returns the live list, so changes made through it send no events.
        return infos;
    }

    public void fireContentsChanged(int index0, int index1) {
        if (!listeners.isEmpty()) {
            ListDataEvent e = new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, index0, index1);
            for (ListDataListener l : listeners) {
                l.contentsChanged(e);
            }
        }
    }

	public void clear() {
		int size = infos.size();
		infos.clear();
		// The range 0..size points past the last removed index, and even an empty buffer fires
		// 0..0.
		fireContentsChanged( 0, size);
    }
}
