/*
 * Tracks workspaces and batches their geometry refreshes. statusChanged asks each workspace to
 * performWork and remembers, once each, those that report true. Every refreshRate-th call then
 * runs refresh, which notifies their pieces and empties the dirty list.
 */
package com.belmeza.vxn;

import java.util.ArrayList;
import java.util.List;

/**
 * Performs status checks for WorkSpaces and updates the Pieces geometry when
 * needed, depending on the refresh rate.
 *
 */
public class WVxVoxelsEngine {

	private ArrayList<WVxWorkSpace> workSpaces = new ArrayList<WVxWorkSpace>();
	private ArrayList<WVxWorkSpace> dirtyWorkSpaces = new ArrayList<WVxWorkSpace>();
	/**
	 * With the default of 1, every statusChanged call refreshes; with 3, refresh runs on the 3rd
	 * call, the 6th, and so on.
	 */
	private int refreshRate = 1;
	private int statusCounter = 0;

	/**
	 * Disposes every workspace, then clears both lists so that no disposed workspace is refreshed.
	 */
	public void dispose() {
		int size = workSpaces.size();
		for (int i = 0; i < size; i++) {
			WVxWorkSpace workSpace = workSpaces.get(i);
			workSpace.dispose();
		}
		workSpaces.clear();
		dirtyWorkSpaces.clear();
	}

	/**
	 * Updates the status of each registered WorkSpace.
	 */
	public void statusChanged() {
		int size = workSpaces.size();
		for (int i = 0; i < size; i++) {
			WVxWorkSpace workSpace = workSpaces.get(i);
			// The contains check keeps a workspace from being queued twice before the next
			// refresh.
			if (workSpace.performWork() && !dirtyWorkSpaces.contains(workSpace)) {
				dirtyWorkSpaces.add(workSpace);
			}
		}
		statusCounter++;
		if (statusCounter == refreshRate) {
			refresh();
			statusCounter = 0;
		}
	}

	/**
	 * Perform a geometry update for the Pieces in each dirty WorkSpace.
	 */
	public void refresh() {
		List<WVxWorkSpace> dirtyList = dirtyWorkSpaces;
		int size = dirtyList.size();
		for (int i = 0; i < size; i++) {
			WVxWorkSpace workSpace = dirtyList.get(i);
			workSpace.notifyPiecesGeometryChanged();
		}
		// Clearing after the loop empties the queue for the next period.
		dirtyList.clear();
	}

	public void addWorkSpace(WVxWorkSpace workSpace) {
		workSpaces.add(workSpace);
	}

	public WVxWorkSpace getWorkSpace(int index) {
		return workSpaces.get(index);
	}

	public void removeWorkSpace(WVxWorkSpace workSpace) {
		workSpaces.remove(workSpace);
	}

	public int getWorkSpaceCount() {
		return workSpaces.size();
	}

	public int getRefreshRate() {
		return refreshRate;
	}

	public void setRefreshRate(int refreshRate) {
		this.refreshRate = refreshRate;
		// Resetting the counter starts the new period from zero.
		statusCounter = 0;
	}

	/**
	 * Adds to the counters rather than setting them, so callers reset the Stats first when a fresh
	 * total is wanted.
	 */
	public void getStats(Stats stats) {
		stats.workspaceCount += workSpaces.size();
		for (WVxWorkSpace workSpace : workSpaces) {
			workSpace.collectStats(stats);
		}
	}

	public long getTriangleCount() {
		long result = 0;
		for (WVxWorkSpace workSpace : workSpaces) {
			result += workSpace.getTriangleCount();
		}
		return result;
	}

	public long getMemoryUsage() {
		long result = 0;
		for (WVxWorkSpace workSpace : workSpaces) {
			result += workSpace.getMemoryUsage();
		}
		return result;
	}

	public static class Stats {

		public int pieceCount;
		public int activePieceCount;
		public int toolCount;
		public int activeToolCount;
		public int workspaceCount;

		public void reset() {
			pieceCount = 0;
			activePieceCount = 0;
			toolCount = 0;
			activeToolCount = 0;
			workspaceCount = 0;
		}
	}
}
