package com.belmeza.appkit.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps the plugins registered by the installed modules.
 */
public final class AKPluginManager {

    private static AKPluginManager instance;

    private final List<AKPlugin> plugins = new ArrayList<AKPlugin>();

    private AKPluginManager() {
    }

    public static synchronized AKPluginManager getInstance() {
        if (instance == null) {
            instance = new AKPluginManager();
        }
        return instance;
    }

    /**
     * Registers a plugin; registering the same instance again does nothing.
     */
    public synchronized void register(AKPlugin plugin) {
        // AKPlugin does not override equals(), so this is an identity check: two instances with
        // the same id are both kept.
        if (!plugins.contains(plugin)) {
            plugins.add(plugin);
        }
    }

    public synchronized List<AKPlugin> getPlugins() {
        // A copy that cannot be changed; plugins registered later do not appear in it.
        return Collections.unmodifiableList(new ArrayList<AKPlugin>(plugins));
    }
}
