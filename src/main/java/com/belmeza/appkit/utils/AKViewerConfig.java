package com.belmeza.appkit.utils;

import com.belmeza.viewer.IWViewerConfig;
import com.belmeza.viewer.WViewerConfig;

/**
 * Application-wide viewer configuration that new viewers copy: the defaults, overridden by the
 * com.belmeza.viewer.* system properties (read once, when first asked for).
 */
public final class AKViewerConfig {

    private static AKViewerConfig instance;

    private final WViewerConfig defaultConfig;

    private AKViewerConfig() {
        defaultConfig = new WViewerConfig();
        defaultConfig.readSystemProperties();
    }

    /**
     * Synchronized so that two threads asking first cannot build two instances, each reading the
     * system properties.
     */
    public static synchronized AKViewerConfig getInstance() {
        if (instance == null) {
            instance = new AKViewerConfig();
        }
        return instance;
    }

    /**
     * Returns the shared object itself, not a copy, so a change made through it reaches every
     * later caller.
     */
    public IWViewerConfig getDefaultConfig() {
        return defaultConfig;
    }
}
