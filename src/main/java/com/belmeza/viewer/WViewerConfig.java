package com.belmeza.viewer;

/** Configuration of the viewer.
 *	@see WViewer
 */
public class WViewerConfig implements IWViewerConfig {

	/** Constructs the configuration from an existing one. */
	public WViewerConfig(IWViewerConfig baseConfig) {
		// Buffer, transparency, AA level, VSync, refresh rate and display lists are copied; smooth
		// is copied only from another WViewerConfig, and FPS and debug stay false.
		bufferType = baseConfig.getBufferType();
		transparencyType = baseConfig.getTransparencyType();
		aaLevelType = baseConfig.getAALevelType();
		vsyncEnabled = baseConfig.isVSyncEnabled();
		refreshRate = baseConfig.getRefreshRate();
		displayListsEnabled = baseConfig.isDisplayListsEnabled();
		if (baseConfig instanceof WViewerConfig) smoothEnabled = ((WViewerConfig) baseConfig).smoothEnabled;
	}

	/** Creates a default configuration.
	 */
	public WViewerConfig() {
		// Refresh rate and display lists are not set here; they keep their field initializers (25
		// and true).
		bufferType = IWViewerConfig.BufferType.AUTO;
		transparencyType = IWViewerConfig.TransparencyType.FAST;
		aaLevelType = IWViewerConfig.AALevelType.NONE;
		smoothEnabled = true;
		fpsEnabled = false;
		debugEnabled = false;
		vsyncEnabled = false;
	}

	/** @see IWViewerConfig#getTransparencyType() */
	@Override
	public TransparencyType getTransparencyType() {
		return transparencyType;
	}

	/** @see IWViewerConfig#getBufferType() */
	@Override
	public BufferType getBufferType() {
		return bufferType;
	}

	/** @see IWViewerConfig#getAALevelType() */
	@Override
	public AALevelType getAALevelType() {
		return aaLevelType;
	}

	/** Sets the type of the transparency. */
	public void setTransparencyType(TransparencyType ttype) {
		transparencyType = ttype;
	}

	/** Sets the type of the buffer. */
	public void setBufferType(BufferType btype) {
		bufferType = btype;
	}

	/** Sets the type of the anti-aliasing mode. */
	public void setAALevelType(AALevelType type) {
		aaLevelType = type;
	}

	/** @see IWViewerConfig#getAALevel() */
	@Override
	public int getAALevel() {
		// A null aaLevelType throws NullPointerException here. Any constant other than NONE, X2 or
		// X4 maps to 0, the same as NONE.
		switch(aaLevelType) {
			case NONE: return 0;
			case X2: return 2;
			case X4: return 4;
			default: return 0;
		}
	}

	/** @see IWViewerConfig#isVSyncEnabled() */
	@Override
	public boolean isVSyncEnabled() {
		return vsyncEnabled;
	}

	/** Enables or disables the VSync feature of the viewer.
	 */
	public void setVSyncEnabled(boolean vsyncEnabled) {
		this.vsyncEnabled = vsyncEnabled;
	}

	/** Returns a string representation of the configuration. */
	@Override
	public String toString() {
		// VSync, AA level, display lists and refresh rate are left out of this text.
		return "BufferType(" + bufferType +")" +
		" TransparencyType(" + transparencyType +")" +
		" Smooth(" + smoothEnabled +")" +
		" FPS(" + fpsEnabled +")" +
		" Debug(" + debugEnabled +")";
	}

	/** Configures the type of the buffer.
	 *  Available types: {@link BufferType}
	 */
	public boolean parseBufferType(String value) {
		try {
			if (value == null) return false;
			// Matching ignores case through toUpperCase, so "auto" selects AUTO. An unknown name
			// makes valueOf throw, which is caught below; the field then keeps its previous value.
			bufferType = IWViewerConfig.BufferType.valueOf(value.toUpperCase());
			return true;
		} catch (Exception ignored) {
			return false;
		}
	}

	/** Configures the type of the transparency.
	 *  Available types: {@link TransparencyType}
	 */
	public boolean parseTransparencyType(String value) {
		try {
			if (value == null) return false;
			transparencyType = IWViewerConfig.TransparencyType.valueOf(value.toUpperCase());
			return true;
		} catch (Exception ignored) {
			return false;
		}
	}

	/** Configures the type of the anti-aliasing mode.
	 *  Available types: {@link AALevelType}
	 */
	public boolean parseAALevelType(String value) {
		try {
			if (value == null) return false;
			aaLevelType = IWViewerConfig.AALevelType.valueOf(value.toUpperCase());
			return true;
		} catch (Exception ignored) {
			return false;
		}
	}

	/** Reads the configuration from the system properties. */
	public void readSystemProperties() {
		// Each setting is overwritten only when its property is present and parses; otherwise the
		// current value stays.
		parseBufferType(System.getProperty("com.belmeza.viewer.buffer"));
		parseTransparencyType(System.getProperty("com.belmeza.viewer.transparency"));
		parseAALevelType(System.getProperty("com.belmeza.viewer.aalevel"));
		smoothEnabled = readBooleanProperty("com.belmeza.viewer.smooth", smoothEnabled);
		fpsEnabled = readBooleanProperty("com.belmeza.viewer.show_fps", fpsEnabled);
		debugEnabled = readBooleanProperty("com.belmeza.viewer.debug", debugEnabled);
	}

	/** Returns true if the FPS is being calculated and drawn on the viewer. */
	public boolean isFpsEnabled() {
		return fpsEnabled;
	}

	/** Returns true if the debug is enabled. */
	public boolean isDebugEnabled() {
		return debugEnabled;
	}

	/** Sets if the FPS is being calculated and drawn on the viewer.
	 *	@param fps If true, the value will be shown.
	 */
	public void setFpsEnabled(boolean fps) {
		fpsEnabled = fps;
		// The value is also written back to the system property, so a later readSystemProperties
		// call keeps it instead of reverting to an older setting.
		System.setProperty("com.belmeza.viewer.show_fps", Boolean.toString(fps));
	}

	/** Sets debugging.
	 */
	public void setDebugEnabled(boolean debug) {
		debugEnabled = debug;
		System.setProperty("com.belmeza.viewer.debug", Boolean.toString(debug));
	}

	private static boolean readBooleanProperty(String name, boolean defaultValue) {
		// Boolean.getBoolean reads the same property again: a present value that is not "true"
		// (case ignored) gives false, never the default. The default applies only when the
		// property is absent.
		return System.getProperty(name) != null ? Boolean.getBoolean(name) : defaultValue;
	}

	/** Sets whether to use display lists or not. The default value is true.
	 */
	public void setDisplayListsEnabled(boolean value) {
		displayListsEnabled = value;
	}

	/** @see IWViewerConfig#isDisplayListsEnabled() */
	@Override
	public boolean isDisplayListsEnabled() {
		return displayListsEnabled;
	}

	/** Sets the refresh rate of the {@link WViewer}.
	 */
	public void setRefreshRate(int rate) {
		refreshRate = rate;
	}

	@Override
	public int getRefreshRate() {
		return refreshRate;
	}

	private BufferType bufferType;
	private TransparencyType transparencyType;
	private AALevelType aaLevelType;
	private boolean smoothEnabled;
	private boolean fpsEnabled;
	private boolean debugEnabled;
	private boolean vsyncEnabled;
	private boolean displayListsEnabled = true;
	private int refreshRate = 25;

}
