package com.belmeza.animation.player;

import com.belmeza.core.WEnvironment;
import com.belmeza.e.LoadedSequence;
import com.belmeza.tnglib.runtime.WRuntimeUtils;
import com.belmeza.tnglib.runtime.WTrainingRuntime;
import com.belmeza.tnglib.runtime.elements.WAnimationSequence;
import com.belmeza.tnglib.runtime.elements.WAnimationSet;
import com.belmeza.tnglib.runtime.sensors.MouseInputProvider;
import com.belmeza.tnglib.runtime.sensors.SensorAction;
import com.belmeza.tnglib.runtime.visual.WVisualConfig;
import com.belmeza.viewer.WViewer;

import java.awt.EventQueue;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The training runtime of a player: it holds the sequence shown in the player's viewer, its model
 * in the environment, its texts, widgets and sensors, and the execution that plays it. Clicks on
 * the sequence's sensors come back through {@link #playAnimation(String)}.
 */
public final class PlayerRuntime extends WTrainingRuntime {

    private final AnimationPlayer player;
    private final MouseInputProvider mouseInput;
    private final Map<String, BufferedImage> images = new HashMap<String, BufferedImage>();
    private LoadedSequence sequence;
    private volatile Execution execution;

    PlayerRuntime(AnimationPlayer player, WEnvironment environment, WViewer viewer) {
        super(environment, viewer);
        this.player = player;
        this.mouseInput = new MouseInputProvider(this, viewer);
    }

    /**
     * The animations and widgets shown, or null before a sequence is loaded.
     */
    public WAnimationSet getAnimationSet() {
        LoadedSequence s = sequence;
        return s == null ? null : s.getAnimationSet();
    }

    /**
     * Shows the sequence in place of the one before: its model, texts, widgets and visual
     * configuration; the state it starts from is kept for {@link #reset()}.
     */
    void show(LoadedSequence loaded) {
        // The running execution is stopped before the lock is taken. The old sequence is then
        // replaced under the lock, so reset() and getImage(), which take the same lock, never see
        // it half replaced.
        stop();
        synchronized (this) {
            // Does nothing for the first sequence, when none is shown yet.
            close();
            sequence = loaded;
            WEnvironment environment = getEnvironment();
            // A sequence without a model adds no objects, but the transforms are still updated.
            if (loaded.getModel() != null) {
                environment.addObjects(loaded.getModel().getTree());
            }
            environment.updateTransforms();

            // Errors reading the texts are printed, and the sequence is still shown.
            List<Exception> errors = new ArrayList<Exception>();
            getTextManager().read(loaded.getFolder(), errors);
            for (Exception e : errors) {
                System.err.println("Texts: " + e);
            }

            WAnimationSet animationSet = loaded.getAnimationSet();
            WVisualConfig visualConfig = animationSet.getVisualConfiguration();
            getSensorsManager().setScreenSize(visualConfig.getScreenSize());
            WRuntimeUtils.configureWidgets(this, animationSet);
            visualConfig.updateBackground(animationSet, this);
            visualConfig.apply(getViewer());
            getViewer().getCamera().fit();
            // Saved last, once widgets, background and camera are set, so reset() comes back to
            // the state as first shown.
            animationSet.saveInitialState(this);
        }
        // Outside the lock, like the display in reset().
        getViewer().display();
    }

    /**
     * Removes the sequence shown, and deletes its temporary folder.
     */
    private void close() {
        if (sequence == null) {
            return;
        }
        // Sensors are deactivated and cleared before the visual configuration and the animations
        // are disposed.
        deactivateSensors();
        getSensorsManager().clear();
        getHudManager().clear();
        WAnimationSet animationSet = sequence.getAnimationSet();
        animationSet.getVisualConfiguration().dispose(getViewer());
        animationSet.dispose();
        getEnvironment().clear();
        // The image cache is keyed by name only, so keeping it would serve the previous sequence's
        // images.
        images.clear();
        sequence.getSource().release();
        // Cleared last: getAnimationSet() and getImage() read this field to tell whether a
        // sequence is shown.
        sequence = null;
    }

    /**
     * Plays the animation from its start.
     */
    Execution start(WAnimationSequence animation) {
        Execution started = new Execution(this, animation);
        // Set before start(), so stop() and pause() reach this execution as soon as it runs.
        execution = started;
        started.start();
        return started;
    }

    /**
     * Stops the execution playing, if any.
     */
    void stop() {
        // Read once into a local: ended() may clear the volatile field between the check and the
        // call.
        Execution running = execution;
        if (running != null) {
            running.stop();
        }
    }

    void ended(Execution ended) {
        // Only the current execution clears the field. An older one ending late leaves a newer one
        // in place.
        if (execution == ended) {
            execution = null;
        }
    }

    @Override
    public void pause() {
        Execution running = execution;
        if (running != null) {
            running.pause();
        }
    }

    /**
     * A sensor's action: go on after a pause ({{play}}), play another animation of the sequence
     * from the start state ({{play:name}}), or open a link. It runs after the event that triggered
     * it, never inside a step of the execution.
     */
    @Override
    public void playAnimation(final String action) {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                perform(action);
            }
        });
    }

    private void perform(String action) {
        if (SensorAction.isPlay(action)) {
            Execution running = execution;
            // A play action resumes only a paused execution; otherwise it does nothing.
            if (running != null && running.isPaused()) {
                running.resume();
            }
        } else if (SensorAction.isPlayAnimation(action)) {
            WAnimationSequence animation = getAnimationSequence(SensorAction.getPlayAnimation(action));
            // An unknown animation name does nothing, and the one playing goes on.
            if (animation != null) {
                // Stop, reset, start: the other animation always starts from the saved initial
                // state.
                stop();
                reset();
                start(animation);
            }
        } else if (SensorAction.isLink(action)) {
            player.showLink(SensorAction.getLink(action));
        }
    }

    /**
     * Back to the state the sequence started from.
     */
    @Override
    public void reset() {
        synchronized (this) {
            getSensorsManager().clear();
            WAnimationSet animationSet = getAnimationSet();
            // Before any sequence is loaded, only the transforms are updated and the view redrawn.
            if (animationSet != null) {
                animationSet.restoreInitialState(this);
            }
            getEnvironment().updateTransforms();
        }
        getViewer().display();
    }

    /**
     * The animation of the sequence with that name; null for none.
     */
    @Override
    public WAnimationSequence getAnimationSequence(String name) {
        WAnimationSet animationSet = getAnimationSet();
        // A null or empty name gives null. With duplicate names, the first animation in the set
        // wins.
        if (animationSet != null && name != null && !name.isEmpty()) {
            for (WAnimationSequence animation : animationSet.getAnimations()) {
                if (name.equals(animation.getName())) {
                    return animation;
                }
            }
        }
        return null;
    }

    /**
     * An image of the sequence's image folder. Every image the sequence has is in its folder
     * already, so there is nothing to download; a loaded image is kept while the sequence is
     * shown.
     */
    @Override
    public synchronized BufferedImage getImage(String name, boolean downloadIfNecessary) {
        // Only loaded images are kept. A name that failed to load is tried again on each call.
        BufferedImage image = images.get(name);
        if (image == null && sequence != null && name != null) {
            // The file is <sequence folder>/<IMAGES_PATH>/<name>.
            File file = new File(new File(sequence.getFolder(), WRuntimeUtils.IMAGES_PATH), name);
            image = WRuntimeUtils.load(file);
            if (image != null) {
                images.put(name, image);
            }
        }
        return image;
    }

    /**
     * Releases the runtime: stops the execution, removes the sequence and stops the viewer. The
     * player cannot play after this.
     */
    public void release() {
        stop();
        synchronized (this) {
            close();
        }
        mouseInput.dispose();
        // The viewer is fetched before the runtime is disposed, and it is disposed last.
        WViewer viewer = getViewer();
        dispose();
        viewer.dispose();
    }
}
