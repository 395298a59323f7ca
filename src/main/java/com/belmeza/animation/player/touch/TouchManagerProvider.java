package com.belmeza.animation.player.touch;

import com.belmeza.animation.player.PluginProvider;
import com.belmeza.animation.player.a;
import com.belmeza.animation.player.i;

public class TouchManagerProvider implements PluginProvider {

    public Object createPlugin(String type, a player) {
        
        // The manager is used only when e.a() reports success. Otherwise no touch support is
        // enabled and null is returned.
        e touchManager = new e(player);
        if (touchManager.a()) {
            // The player is flagged and the manager registered only when it is actually in use.
            player.setTouchManager(true);
            i.a().a(touchManager);
            return touchManager;
        } else {
            return null;
        }
    }
}
