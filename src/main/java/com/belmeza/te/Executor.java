/*
 * Plays one sequence on a SwingWorker thread: rewinds it, jumps to the start time, then advances
 * in steps of 50 with 50 ms sleeps, publishing each frame's time. process forwards the newest time
 * to the document. Cancellation is a flag checked after each frame, and done always clears
 * playing.
 */
package com.belmeza.te;

import com.belmeza.tnglib.runtime.elements.WAnimationSequence;

import java.util.List;

import javax.swing.SwingWorker;

import org.openide.util.Cancellable;
import org.openide.util.Exceptions;

public class Executor extends SwingWorker<Void, Float> implements Cancellable {
    private AnimationDocument doc;
    private WAnimationSequence seq;
    /**
     * volatile because cancel writes it from another thread while the loop reads it.
     */
    private volatile boolean cancelled = false;
    private  float startTime;

    public Executor(AnimationDocument doc, WAnimationSequence seq) {
        this.doc = doc;
        this.seq = seq;
        doc.setPlaying(true);
    }

    public float getStartTime() {
        return startTime;
    }

    public void setStartTime(float startTime) {
        this.startTime = startTime;
        this.cancelled = false;
    }

    
    @Override
    protected Void doInBackground() throws Exception {
        doc.updateWidgets();
        doc.activateSensors();
        float duration = seq.getDuration();

        seq.rollback(doc);
        doc.exec(startTime, seq);

        // With startTime 0 and duration 120, frames run at 0, 50 and 100, then a final frame at
        // 120; cancelling skips that final frame.
        for(float time = startTime; time < duration; time += 50) {
            executeFrame(time);
            if (cancelled) {
                return null;
            }
            Thread.sleep(50);
        }

        executeFrame(duration);
        return null;
    }

    @Override
    protected void process(List<Float> chunks) {
        // Only the newest published time is used; earlier coalesced chunks are dropped.
        float time = chunks.get(chunks.size() - 1);
        doc.setCurrentTime(time);
    }

    @Override
    public void done() {
        try {
            get();
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        } finally {
            doc.setPlaying(false);
        }
    }

	@Override
	public boolean cancel() {
		cancelled = true;
		return true;
	}
	
	private void executeFrame(float time) throws Exception {
        doc.activateSensors();
        seq.exec(time, doc);
        doc.getEnvironment().updateTransforms();
        doc.getViewer().display();
        publish(time);
	}
}
