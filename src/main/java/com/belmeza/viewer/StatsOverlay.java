/*
 * Shows viewer statistics as text blocks on the viewer's HUD. setEnabled creates or removes five
 * fixed HUD lines, plus a VXN block when that library is initialized, through the viewer's HUD
 * manager. The text refreshes only through getFps: once more than 500 ms have passed since the
 * last sample, updateFps computes the frame rate from the view's frame counter, resets that
 * counter and rewrites every block. The fps value, the sample time and one reused WGLStats object
 * carry state between samples.
 */
package com.belmeza.viewer;

import com.belmeza.viewer.hud.WHUD;
import com.belmeza.viewer.hud.WHUDManager;
import com.belmeza.vxn.WVxLibrary;
import com.belmeza.vxn.WVxVoxelsEngine;

/** Class which shows statistics on the viewer canvas.
 */
class StatsOverlay {
	
	/** Constructs the empty overlay.
	 */
	StatsOverlay(WViewer viewer) {
		this.viewer = viewer;
	}

	/** Returns the number of frames per second.
	 */
	int getFps() {
		// Between samples this returns the cached value; callers must keep calling it for the HUD
		// text to refresh.
		updateFps();
		return fps;
	}
	
	/** Sets the voxels engine to draw the contained information of the engine.
	 */
	void setVoxelsEngine(WVxVoxelsEngine voxelsEngine) {
		this.voxelsEngine = voxelsEngine;
	}
	
	/** Enables or disables the display of the overlay.
	 */
	void setEnabled(boolean enabled) {
		// Acting only on a real change keeps repeated calls from adding duplicate HUD blocks or
		// removing absent ones.
		if (this.enabled != enabled) {
			this.enabled = enabled;
			WHUDManager hudManager = viewer.getHUDManager();
			if (this.enabled) {
				createHud(hudManager);
			} else {
				removeHud(hudManager);
			}
		}
	}
	
	/** Returns true if the overlay is configured to be displayed.
	 */
	boolean isEnabled() {
		return enabled;
	}
	
	private void createHudLine(WHUDManager hudManager, int index, String title, int x, int y) {
		hudLines[index] = new WHUD(title);
		hudLines[index].setLocation(x, y);
		hudManager.add(hudLines[index]);
	}
	
	private void createHud(WHUDManager hudManager) {
		int x = 5;
		int y = 5;
		// The lines are built once per enable; removeHud sets hudLines back to null so the next
		// enable rebuilds them.
		if (hudLines == null) {
			hudLines = new WHUD[5];
			createHudLine(hudManager, 0, "JVM MEMORY USAGE", x, y);
			// Each block is 45 pixels high plus a gap, placing the blocks at y 5, 55, 120, 185 and
			// 250, and the VXN block at 345.
			y += 45+5;
			createHudLine(hudManager, 1, "SCENE INFO", x, y);
			y += 45+20;
			createHudLine(hudManager, 2, "TEXTURES", x, y);
			y += 45+20;
			createHudLine(hudManager, 3, "BUFFERS", x, y);
			y += 45+20;
			createHudLine(hudManager, 4, "CONFIGURATION", x+1, y);
			y += 45+50;
			updateHudText();
		}
		if (vxnHud == null) {
			// If the library is not initialized at enable time, no VXN block appears until the
			// overlay is disabled and enabled again.
			if (WVxLibrary.isInit()) {
				vxnHud = new WHUD("VXN");
				vxnHud.setLocation(x, y);
				vxnHud.setText(buildVxnText());
				hudManager.add(vxnHud);
			}
		}
	}
	
	private void removeHud(WHUDManager hudManager) {
		if (hudLines != null) {
			for (int i = 0; i < hudLines.length; i++) {
				hudManager.remove(hudLines[i]);
			}
		}
		if (vxnHud != null) {
			hudManager.remove(vxnHud);
		}
		hudLines = null;
		vxnHud = null;
	}
	
	private void updateFps() {
		// With lastSampleTime starting at 0, the first call always samples against a huge elapsed
		// time and yields a near-zero fps. Multiplying before dividing keeps precision: 30 frames
		// over 600 ms gives 30*1000/600 = 50.
		long elapsedTime = System.currentTimeMillis() - lastSampleTime;
		if (elapsedTime > 500) {
			// FPS
			WView view = viewer.getView();
			fps = (int)(view.getFrameCount() * 1000 / elapsedTime);
			lastSampleTime = System.currentTimeMillis();
			// Resetting the counter makes the next sample count only frames drawn after this one.
			view.setFrameCount(0);
			// Update HUD text:
			if (enabled) {
				if (hudLines != null) updateHudText();
				if (vxnHud != null) vxnHud.setText(buildVxnText());
			}
		}
	}
	
	private void updateHudText() {

		Runtime runtime = Runtime.getRuntime();
		long total, used;
		long max;

		total = runtime.totalMemory();
		used = total - runtime.freeMemory();
		max = runtime.maxMemory();
		
		// index walks hudLines in creation order, so the text blocks must stay in the same order
		// as in createHud.
		int index = 0;

		IWViewerConfig config = viewer.getConfig();
		
		// The same stats object is reused for every sample, so it is reset before the viewer
		// refills it.
		stats.reset();
		viewer.getStats(stats);

		// Build the memory usage:
		StringBuffer s = new StringBuffer();
		s.append("Allocated: ").append(formatBytes(total));
		// Percentages are of the maximum heap: 256 MB allocated of 1024 MB maximum gives 25%.
		s.append(" (").append((int)(total * 100 / max)).append("%)\n");
		s.append("     Used: ").append(formatBytes(used));
		s.append(" (").append((int)(used * 100 / max)).append("%)");		
		hudLines[index++].setText(s.toString());
		// Build the scene info:
		s = new StringBuffer();
		s.append("   Bodies: ").append(stats.visibleBodyCount).append('/');
		s.append(stats.bodyCount).append('\n');
		s.append("   Shapes: ").append(stats.visibleShapeCount).append('/');
		s.append(stats.shapeCount).append('\n');
		// Triangle counts are shown in thousands: 12345 becomes "12.3K".
		s.append("Triangles: ").append(String.format("%.1fK/", (float)stats.visibleTriangleCount/1000));
		s.append(String.format("%.1fK\n", (float)stats.triangleCount/1000));
		hudLines[index++].setText(s.toString());
		// Build the texture data:
		s = new StringBuffer();
		s.append("    Count: ").append(stats.textureCount).append('\n');
		s.append("    Usage: ").append(stats.textureUsage).append('\n');
		s.append("     Size: ").append(formatBytes(stats.textureSize)).append('\n');
		hudLines[index++].setText(s.toString());
		// Build the buffers text:
		s = new StringBuffer();
		s.append("    Count: ").append(stats.bufferCount).append('\n');
		s.append("     Size: ").append(formatBytes(stats.bufferSize)).append('\n');
		s.append("     Type: ").append(viewer.getView().bufferManager.getBufferType()).append('\n');
		hudLines[index++].setText(s.toString());
		// Build configuration text:
		s = new StringBuffer();
		s.append("Buff.Type: ").append(config.getBufferType()).append('\n');
		s.append("Tran.Type: ").append(config.getTransparencyType().toString()).append('\n');
		s.append(" AA Level: ").append(config.getAALevelType().toString()).append('\n');
		s.append("    VSync: ").append(config.isVSyncEnabled() ? "ON" : "OFF").append('\n');
		s.append("Dis.Lists: ").append(config.isDisplayListsEnabled() ? "ON" : "OFF");
		hudLines[index++].setText(s.toString());
		
	}

	private String buildVxnText() {
		long memoryUsage = 0;
		long triangleCount = 0;
		// "N/A" stays when no voxels engine has been set.
		String memStr = "N/A", triStr = "N/A";
		if (voxelsEngine != null) {
			memoryUsage = voxelsEngine.getMemoryUsage();
			triangleCount = voxelsEngine.getTriangleCount();
			memStr = formatBytes(memoryUsage);
			triStr = String.format("%.1fK\n", (float)triangleCount/1000);
		}
		
		StringBuffer s = new StringBuffer();
		s.append("Mem: ").append(memStr).append('\n');
		s.append("Tri: ").append(triStr).append('\n');
		return s.toString();
	}
	
	private WGLStats stats = new WGLStats();
	private WViewer viewer;
	
	private WHUD[] hudLines;
	private WHUD vxnHud;
	
	private long lastSampleTime = 0;
	private int fps = 0;
	private boolean enabled = false;
	
	private WVxVoxelsEngine voxelsEngine;
	
	/**
	 * Thresholds are decimal but the divisors are binary: 999 gives "999 bytes", 1500 gives "1.5
	 * KB" and 2000000 gives "1.9 MB".
	 */
	private static String formatBytes(long bytes) {
		if (bytes < 1000) {
			return String.format("%d bytes", bytes);
		} else if (bytes < 1000000) {
			return String.format("%.1f KB", (float)bytes / 1024);
		} else {
			return String.format("%.1f MB", (float)bytes / 1048576);
		}
	}

}
