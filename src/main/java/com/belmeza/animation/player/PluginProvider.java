/*
 * Contract for creating a plugin object of a given type for a player.
 */
package com.belmeza.animation.player;

public interface PluginProvider {

    /**
     * Implementations may return null, as TouchManagerProvider does when touch is unsupported.
     */
    Object createPlugin(String type, AnimationPlayer player);
}
