package com.belmeza.animation.player;

import com.belmeza.animation.AnimationManager;
import com.belmeza.animation.AnimationTaskAdapter;
import com.belmeza.tnglib.runtime.WRuntimeUtils;
import com.belmeza.tnglib.runtime.elements.ElementStateException;
import com.belmeza.tnglib.runtime.elements.WAnimationSequence;

/**
 * One sequence playing in the player. The animation engine steps it in real time on its own
 * thread; each step executes the sequence at the elapsed time and redraws the viewer. It ends at
 * the end of the sequence or when stopped with {@link #stop()}, and both the start and the end are
 * published on the event bus ({@link EventBus}). A pause instruction holds it until the sequence's play
 * sensor resumes it.
 */
public final class Execution extends AnimationTaskAdapter {

    private final PlayerRuntime runtime;
    private final WAnimationSequence sequence;
    private final AnimationManager manager = new AnimationManager();
    /**
     * Elapsed time in milliseconds, summed from the engine's step deltas.
     */
    private double time;
    private float duration;
    private boolean ended = false;

    Execution(PlayerRuntime runtime, WAnimationSequence sequence) {
        this.runtime = runtime;
        this.sequence = sequence;
        manager.setTask(this);
        setEndAction(new Runnable() {
            public void run() {
                end();
            }
        });
    }

    /**
     * Prepares the sequence from its start, publishes EXECUTION_STARTED and starts stepping it.
     */
    void start() {
        // Preparation holds the runtime lock that frame() also takes, so a step never runs into a
        // half-prepared sequence.
        synchronized (runtime) {
            sequence.initialize(runtime);
            sequence.updateDuration();
            duration = sequence.getDuration();
            time = 0;
            WRuntimeUtils.updateWidgets(runtime, runtime.getAnimationSet());
            runtime.activateSensors();
            try {
                sequence.rollback(runtime);
            } catch (ElementStateException e) {
                e.printStackTrace();
            }
        }
        // The frame at time 0 is drawn before EXECUTION_STARTED, so listeners see the starting
        // state.
        frame(0f);
        System.out.println("Playing " + sequence.getName() + " (" + duration + " ms)");
        EventBus.getInstance().publish(EventBus.Event.EXECUTION_STARTED, this);
        // Stepping starts last, after the listeners have been told.
        manager.start();
    }

    /**
     * Stops this execution where it is; EXECUTION_ENDED follows. Stopping an ended execution does
     * nothing.
     */
    public void stop() {
        manager.stop();
        // A paused execution has no stepping thread left, but stop() still runs the end action.
        end();
    }

    /**
     * Holds the execution after the current step (a pause instruction).
     */
    void pause() {
        manager.pause();
    }

    /**
     * Goes on after a pause.
     */
    void resume() {
        manager.resume();
    }

    boolean isPaused() {
        return manager.isPaused();
    }

    boolean isEnded() {
        synchronized (this) {
            return ended;
        }
    }

    /**
     * The time of the sequence reached, in milliseconds.
     */
    public double getTime() {
        // Clamped because the last step can overshoot. For example, with a duration of 1000, time
        // 990 plus a delta of 20 gives 1010, reported as 1000.
        return Math.min(time, duration);
    }

    /**
     * Nothing to do: {@link #start()} prepares the sequence before the engine starts.
     */
    public void init() {
    }

    @Override
    public boolean step(double delta) {
        time += delta;
        frame((float) Math.min(time, duration));
        // Returning false stops stepping; the end action then runs end().
        return time < duration;
    }

    private void frame(float t) {
        synchronized (runtime) {
            try {
                sequence.exec(t, runtime);
            } catch (ElementStateException e) {
                e.printStackTrace();
            }
            runtime.getEnvironment().updateTransforms();
        }
        // The redraw runs outside the runtime lock.
        runtime.getViewer().display();
    }

    /**
     * Runs once, whichever of the sequence's end or a stop comes first.
     */
    private void end() {
        // This lock guards only the flag, so end() runs once even when a stop and the natural end
        // meet.
        synchronized (this) {
            if (ended) {
                return;
            }
            ended = true;
        }
        manager.stop();
        System.out.println("Ended " + sequence.getName() + " at " + getTime() + " ms");
        // The runtime is told before the bus publishes EXECUTION_ENDED.
        runtime.ended(this);
        EventBus.getInstance().publish(EventBus.Event.EXECUTION_ENDED, this);
    }
}
