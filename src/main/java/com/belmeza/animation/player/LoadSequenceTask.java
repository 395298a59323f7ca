package com.belmeza.animation.player;

import com.belmeza.e.LoadedSequence;
import com.belmeza.e.SequenceSource;
import com.belmeza.units.MMKS;

import java.io.FileNotFoundException;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;

/**
 * Loads a sequence from its source off the event thread, then hands it to the player, which shows
 * and plays it when licensed. A source that cannot be loaded is reported in the player and on the
 * event bus (LOAD_FAILED), and nothing is played.
 */
public class LoadSequenceTask extends SwingWorker<LoadedSequence, Float> {

    private final AnimationPlayer player;
    private final SequenceSource source;

    public LoadSequenceTask(AnimationPlayer player, SequenceSource source) {
        this.player = player;
        this.source = source;
    }

    @Override
    protected LoadedSequence doInBackground() throws Exception {
        System.out.println("Loading " + source + "...");
        // The callback runs on the loading thread; publish passes the values to process() on the
        // event thread.
        return source.load(MMKS.newInstance(), new SequenceSource.Progress() {
            public void progress(float done) {
                publish(done);
            }
        });
    }

    @Override
    protected void process(List<Float> chunks) {
        // Only the latest progress matters
        setProgress(Math.round(100 * chunks.get(chunks.size() - 1)));
    }

    @Override
    protected void done() {
        LoadedSequence loaded;
        try {
            loaded = get();
        } catch (InterruptedException e) {
            // An interrupted task reports nothing.
            return;
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            // The source is released here because no player receives the sequence.
            source.release();
            if (cause instanceof FileNotFoundException) {
                player.showError("Training sequence not found: " + source);
            } else {
                cause.printStackTrace();
                player.showError("Unable to load " + source + ": " + cause.getMessage());
            }
            EventBus.getInstance().publish(EventBus.Event.LOAD_FAILED, cause);
            return;
        }
        // play() releases the sequence itself when the player is not licensed.
        player.play(loaded);
    }
}
