package com.belmeza.animation.player;

import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;

/**
 * Sets a player up and then runs its first task: the plug-ins are created and the licence status
 * is read off the event thread; then the player is shown with its licence notice, and the task
 * (such as {@link LoadSequenceTask}, which plays a sequence) starts.
 */
public class SetupTask extends SwingWorker<Integer, Void> {

    private final AnimationPlayer player;
    private final SwingWorker<?, ?> task;

    public SetupTask(AnimationPlayer player, SwingWorker<?, ?> task) {
        this.player = player;
        this.task = task;
    }

    @Override
    protected Integer doInBackground() throws Exception {
        // Runs off the event thread.
        player.loadPlugins();
        return player.readLicense();
    }

    @Override
    protected void done() {
        int status;
        try {
            // done() runs on the event thread.
            status = get();
        } catch (InterruptedException e) {
            // An interrupted read counts as status 0, like a failed one.
            status = 0;
        } catch (ExecutionException e) {
            // Without a status read the player counts as not licensed.
            e.getCause().printStackTrace();
            status = 0;
        }
        player.setLicense(status);
        // The player opens even when no status could be read.
        player.open();
        // With no task, the player is only set up.
        if (task != null) {
            task.execute();
        }
    }
}
