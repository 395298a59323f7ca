/*
 * On module restore, initializes WVxLibrary and registers a plugin descriptor with the shared
 * plugin manager.
 */
package com.belmeza.te;

import com.belmeza.appkit.api.AKPlugin;
import com.belmeza.appkit.api.AKPluginManager;
import com.belmeza.vxn.WVxLibrary;

import org.openide.modules.ModuleInstall;

public class Installer extends ModuleInstall {

    @Override
    public void restored() {
        WVxLibrary.init();
        AKPlugin aPlugin = new AKPlugin("IceCube 1.0", "IceCube Builder", "1.4.3");
        AKPluginManager.getInstance().register(aPlugin);
    }
}
