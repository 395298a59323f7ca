package com.belmeza.animation.player.touch;

import com.belmeza.animation.player.PluginProvider;
import com.belmeza.animation.player.AnimationPlayer;
import com.belmeza.animation.player.EventBus;

public class TouchManagerProvider implements PluginProvider {

    public Object createPlugin(String type, AnimationPlayer player) {
        
        // The manager is used only when TouchManager.isSupported() reports success. Otherwise no touch support is
        // enabled and null is returned.
        TouchManager touchManager = new TouchManager(player);
        if (touchManager.isSupported()) {
            // The player is flagged and the manager registered only when it is actually in use.
            player.setTouchManager(true);
            EventBus.getInstance().addListener(touchManager);
            return touchManager;
        } else {
            return null;
        }
    }
}
