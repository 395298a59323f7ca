/*
 * Launches an external player as a separate Java process to preview a file. preview finds the
 * player folder installed with this module, shows an error dialog and stops if it is absent, then
 * starts the player jar in that folder with a memory setting and one play argument naming the
 * file, and passes the running process on so its output is read.
 */
package com.belmeza.icecube.player.plugin;

import com.belmeza.appkit.utils.JavaExec;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.modules.InstalledFileLocator;
import org.openide.util.Exceptions;
import org.openide.util.NbBundle;

public class IceCubePlayer {
    private int memory = 512;
    private String jarPath = "lib/player.jar";
    private String binDir = "bin";
    
    public IceCubePlayer() {
    }
    
    /**
     * Returns null when the "player" folder cannot be located for this module, which preview
     * checks for.
     */
    public static File getPlayerDir() {
        return InstalledFileLocator.getDefault().locate("player", "com.belmeza.icecube.player.plugin", false);
    }
    
    public void preview(File file) {
        // build the play argument, using forward slashes in the path
        String playArg;
        // For example, C:\media\a.ogg becomes --play:'C:/media/a.ogg', with the path in single
        // quotes.
        playArg = "--play:'" + file.toString().replace('\\', '/') + "'";
        File dir = getPlayerDir();
        if ((dir == null) || !dir.exists()) {
            // The message text is filled with dir, which can be null here.
            NotifyDescriptor.Message d = new NotifyDescriptor.Message(NbBundle.getMessage(IceCubePlayer.class,
                    "MSG_NO_PLAYER", dir), NotifyDescriptor.ERROR_MESSAGE);
            DialogDisplayer.getDefault().notify(d);
            return;
        }
        
        List<String> args = new ArrayList<String>();
        if (playArg != null) {
            args.add(playArg);
        }
        
        try {
            JavaExec exec = new JavaExec(jarPath);
            exec.setBin(binDir);
            exec.setMem(memory);
            exec.setDir(dir);
            Process p = exec.start(args);
            
            JavaExec.consumeOutput(p);
        } catch (IOException ex) {
            // A failed launch is only logged, and the user gets no dialog.
            Exceptions.printStackTrace(ex);
        }
    }
}
