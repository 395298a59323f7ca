/*
 * Runs one animation set inside a 3D viewer and serves as the runtime its sequences execute
 * against. play rolls the scene back to its saved initial state and hands a sequence to a
 * background Executor. exec jumps synchronously to a time or instruction by replaying the sequence
 * up to that point, and setBusy marks these jumps through the skipping flag while disabling the
 * viewer. Memento records the active sequence, time and last executed instruction so a position
 * can be restored after a rollback. The static save and load methods read and write the project
 * folder's sequence and visual configuration files.
 */
package com.belmeza.te;

import com.belmeza.appkit.api.AKDocument;
import com.belmeza.appkit.picking.AKSelectionManager;
import com.belmeza.appkit.tools.CameraTool;
import com.belmeza.appkit.tools.DirectionSelectTool;
import com.belmeza.appkit.tools.IFSSelectTool;
import com.belmeza.appkit.tools.MeasureTool;
import com.belmeza.appkit.tools.MoveObject;
import com.belmeza.appkit.tools.MoveReference;
import com.belmeza.appkit.tools.NormalSelectTool;
import com.belmeza.appkit.tools.ObjectSelectTool;
import com.belmeza.appkit.tools.PointSelectTool;
import com.belmeza.appkit.tools.ToolsManager;
import com.belmeza.core.WEnvironment;
import com.belmeza.te.imageexplorer.ImageRepository;
import com.belmeza.te.io.XmlWriter;
import com.belmeza.te.ui.OverlayPanel;
import com.belmeza.tnglib.runtime.IWTrainingRuntime;
import com.belmeza.tnglib.runtime.WRuntimeUtils;
import com.belmeza.tnglib.runtime.elements.AWInstruction;
import com.belmeza.tnglib.runtime.elements.ElementStateException;
import com.belmeza.tnglib.runtime.elements.IElementContainer;
import com.belmeza.tnglib.runtime.elements.WAnimationSequence;
import com.belmeza.tnglib.runtime.elements.WAnimationSet;
import com.belmeza.tnglib.runtime.loader.WAnimationSetLoader;
import com.belmeza.tnglib.runtime.sensors.MouseInputProvider;
import com.belmeza.tnglib.runtime.sensors.SensorAction;
import com.belmeza.tnglib.runtime.sensors.SensorsManager;
import com.belmeza.tnglib.runtime.text.TextManager;
import com.belmeza.tnglib.runtime.visual.WVisualConfig;
import com.belmeza.tnglib.runtime.visual.WVisualConfigIO;
import com.belmeza.tnglib.runtime.widgets.HUDManager;
import com.belmeza.units.MMKS;
import com.belmeza.viewer.WCameraInfo;
import com.belmeza.viewer.WViewer;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.Observable;
import java.util.Observer;

import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.util.Exceptions;

public class AnimationDocument extends AKDocument implements AKSelectionManager.Provider, ToolsManager.Provider, IWTrainingRuntime {
    /**
     * Snapshot of a playback position. The instruction is held weakly, so exec(Memento) falls back
     * to the sequence and time once the instruction is no longer reachable.
     */
    public static class Memento {
        private WAnimationSequence sequence;
        private float time;
        private WeakReference<AWInstruction> instructionRef;

        private Memento(WAnimationSequence sequence, float time, WeakReference<AWInstruction> instructionRef) {
            this.sequence = sequence;
            this.time = time;
            this.instructionRef = instructionRef;
        }

        /**
         * Called by exec(Memento) after the position has been replayed; only the sequence
         * reference is dropped.
         */
        public void dispose() {
            sequence = null;
        }
    }

    /**
     * Property names fired to listeners: playing from setPlaying, currentTime from setCurrentTime
     * and Executor progress, and closed once from dispose.
     */
    public static final String  PROP_PLAYING = "playing";
    public static final String  PROP_CURRENT_TIME = "currentTime";
    public static final String  PROP_CLOSED = "closed";

    private WAnimationSet          animationSet;
    private WAnimationSequence     activeSequence;
    private WEnvironment        environment;
    private WViewer             viewer;
    private boolean             playing;
    private float               currentTime;
    private HUDManager          hudManager;
    private SensorsManager      sensorsManager;
    private TextManager         textManager = new TextManager();
    /**
     * Background worker for the current playback. It is null when idle and after stop or
     * playAnimation; pause cancels it but leaves it set, which changes how the next play behaves.
     */
    private Executor            executor = null;
    /**
     * True while setBusy(true) is in effect, that is during rollback and synchronous exec. It is
     * reported through isSkipping and makes pause ignore requests.
     */
    private boolean             skipping = false;
    private AKSelectionManager     selectionManager;
    private ToolsManager        toolsManager = new ToolsManager();
    private OverlayPanel        overlayPanel;
    /**
     * Last instruction run through exec(AWInstruction), held weakly so this field alone does not
     * keep the instruction reachable.
     */
    private WeakReference<AWInstruction> instructionRef;
    private ImageRepository     imageRepository;
    private MouseInputProvider     mouseInput;

    public ImageRepository getImageRepository() {
        return imageRepository;
    }

    @Override
    public WAnimationSequence getAnimationSequence(String seqName) {
        // Linear scan that returns the first sequence whose name matches exactly; a null or empty
        // name, or no match, gives null.
        if (seqName != null && !seqName.isEmpty()) {
            for (WAnimationSequence seq : animationSet.getAnimations()) {
                if (seqName.equals( seq.getName() )) {
                    return seq;
                }
            }
        }
        return null;
    }

    public OverlayPanel getOverlayPanel() {
        return overlayPanel;
    }

    public void setOverlayPanel(OverlayPanel overlayPanel) {
        this.overlayPanel = overlayPanel;
    }

    public AKSelectionManager getSelectionManager() {
        return selectionManager;
    }

    public ToolsManager getToolsManager() {
        return toolsManager;
    }

    public AnimationDocument(WAnimationSet animationSet, WEnvironment environment, WViewer viewer) {
        this.animationSet = animationSet;
        this.environment = environment;
        this.viewer = viewer;

        // These managers are created before the visual config listener below is registered,
        // because its callback uses hudManager and sensorsManager.
        hudManager = new HUDManager(this);
        sensorsManager = new SensorsManager();
        imageRepository = ImageRepository.create(animationSet);
        selectionManager = new AKSelectionManager(lookup, viewer);
        mouseInput = new MouseInputProvider(this,this.viewer);
        
        //update visual config from specified animation set
        final WVisualConfig visualConfig = animationSet.getVisualConfiguration();
        // Only the sensors receive the initial screen size here; the HUD manager gets sizes only
        // on later screenSize changes.
        sensorsManager.setScreenSize(visualConfig.getScreenSize());
        visualConfig.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                
                // Only screenSize and background changes are handled; any other property name is
                // ignored.
                if (propertyName.equals("screenSize")) {
                    Dimension d = visualConfig.getScreenSize();
                    hudManager.setScreenSize(d);
                    sensorsManager.setScreenSize(d);
                    
                } else if (propertyName.equals("background")) {
                    loadBackground();
                }
            }
        });

        //setup observer
        textManager.addObserver(new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                // Any change reported by the text manager marks the whole document as modified.
                setModified(true);
            }
        });

        //initialize tools
        toolsManager.add( new CameraTool(selectionManager) );
        toolsManager.add( new ObjectSelectTool(selectionManager) );
        toolsManager.add( new PointSelectTool(selectionManager) );
        toolsManager.add( new NormalSelectTool(selectionManager) );
        toolsManager.add( new DirectionSelectTool(selectionManager) );
        toolsManager.add( new IFSSelectTool(selectionManager) );
        toolsManager.add( new MoveObject(selectionManager) );
        toolsManager.add( new MoveReference(selectionManager) );
        toolsManager.add( new MeasureTool(selectionManager) );

        selectionManager.setActiveTool( toolsManager.getTool(0) );
    }

    /**
     * Applies the visual configuration, fits the camera to the scene, and then saves the initial
     * state. reset() later restores exactly the state recorded here.
     */
    public void activate() {
        animationSet.getVisualConfiguration().apply(viewer);
        viewer.getCamera().fit();
        
        animationSet.saveInitialState(this);
    }

    public void deactivate() {
        // stop raises the executor's cancel flag and clears it before rollback returns the scene
        // to its initial state.
        if (playing) {
            stop();
        }
        rollback();
    }

    public WAnimationSet getAnimationSet() {
        return animationSet;
    }

    public WAnimationSequence getActiveSequence() {
        return activeSequence;
    }

    @Override
    public WEnvironment getEnvironment() {
        return environment;
    }

    @Override
    public WViewer getViewer() {
        return viewer;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        boolean oldPlaying = this.playing;
        this.playing = playing;
        // PropertyChangeSupport skips notification when the old and new values are equal, so
        // listeners only hear real changes.
        pcs.firePropertyChange(PROP_PLAYING, oldPlaying, playing);
    }

    public float getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(float currentTime) {
        float oldValue = this.currentTime;
        this.currentTime = currentTime;
        pcs.firePropertyChange(PROP_CURRENT_TIME, oldValue, currentTime);
    }

    /**
     * Clears the selection first. When idle, the scene is rolled back and the sequence starts at
     * startTime; a null seq then leaves only the rollback.
     */
    public void play(float startTime, WAnimationSequence seq) {
        selectionManager.setSelection(null);
        
        if (executor == null) {
            rollback();
            
            if (seq != null) {
                executor = new Executor(this, seq);
                executor.setStartTime(startTime);
                activeSequence = seq;
            }
            
        } else if (seq != null) {
            // With an executor still set, for example after a pause at 3.2, play(0, seq) resumes
            // from 3.2 because currentTime is used here instead of startTime.
            executor = new Executor(this, seq);
            executor.setStartTime(currentTime);
            activeSequence = seq;
        }

        if (executor != null) {
            executor.execute();
        }
    }
    
    @Override
    public void pause() {
        // Ignored during a synchronous jump. Otherwise cancel only raises the executor's flag,
        // which is checked after each frame, and the field stays set.
        if (!isSkipping() && executor != null) {
            executor.cancel();
        }
    }

    /**
     * Unlike pause, this clears the executor and the playing flag, so the next play takes the idle
     * path and rolls back first.
     */
    public void stop() {
        if (executor != null) {
            executor.cancel();
            executor = null;
            setPlaying(false);
        }
    }

    @Override
    public void reset() {
        // Clears sensors and restores the initial state saved by activate. It then recomputes
        // transforms and redraws so the restored pose is shown.
        sensorsManager.clear();
        animationSet.restoreInitialState(this);
        environment.updateTransforms();
        viewer.display();
    }

    public void rollback() {
        setBusy(true);
        try {            
            // The sequence's own rollback runs before reset. An ElementStateException from it is
            // printed and skips reset, but busy and activeSequence are still cleared.
            if (activeSequence != null) {
                activeSequence.rollback(this);
            }
            reset();
            
        } catch (ElementStateException ex) {
            Exceptions.printStackTrace(ex);
        }
        setBusy(false);
        activeSequence = null;
    }

    public void exec(Memento m) {
        // The exact instruction is preferred while it is still reachable; otherwise the stored
        // time and sequence are replayed. The memento is disposed after use.
        AWInstruction instruction = m.instructionRef != null ? m.instructionRef.get() : null;
        if (instruction != null) {
            exec(instruction);
        } else {
            exec(m.time, m.sequence);
        }
        m.dispose();
    }
    
    final void activateSensors() {
        // Sensors are activated on the viewer once; later calls do nothing while they are active.
        // This is called from exec and from every Executor frame.
        if (!sensorsManager.isActive()) {
            sensorsManager.activate(viewer);
        }
    }
    
    /**
     * Synchronous jump. The sequence is initialized and its duration recomputed before widgets and
     * sensors are refreshed and it runs to the time. Transforms, redraw and currentTime are
     * updated even when runSeq is null or an ElementStateException was caught.
     */
    public void exec(float time, WAnimationSequence runSeq) {
        setBusy(true);
        try {
            if (runSeq != null) {
                activeSequence = runSeq;
                runSeq.initialize(this);
                runSeq.updateDuration();
                
                //update widgets
                updateWidgets();
                
                activateSensors();
                runSeq.exec(time, this);
            }
            
        } catch (ElementStateException ex) {
            Exceptions.printStackTrace(ex);
        }
        environment.updateTransforms();
        viewer.display();
        setCurrentTime(time);
        setBusy(false);
    }

    public void exec(AWInstruction instruction) {
        if (instruction != null) {
            // A new weak reference is created only when the instruction differs from the one
            // already held.
            if (instructionRef == null || instructionRef.get() != instruction) {
                instructionRef = new WeakReference<AWInstruction>(instruction);
            }
            WAnimationSequence seq = instruction.getAnimationSequence();
            float time = instruction.getStartTime();
            // Plain instructions jump to their end, containers to their start. For example, start
            // 2.0 and duration 1.5 give time 3.5, while a container starting at 2.0 gives 2.0.
            if (! (instruction instanceof IElementContainer)) {
                time += instruction.getDuration();
            }
            exec(time, seq);
        }
    }
    
    @Override
    public void getCameraInfo(WCameraInfo retCameraInfo) {
        // Camera state is read and written in look-at form through the viewer's current camera.
        viewer.getCameraManager().getCamera().getModelViewMatrixAsLookAt(retCameraInfo);
    }

    @Override
    public void setCameraInfo(WCameraInfo cameraInfo) {
        viewer.getCameraManager().getCamera().setModelViewMatrixAsLookAt(cameraInfo);
    }

    @Override
    public HUDManager getHudManager() {
        return hudManager;
    }

    @Override
    public void dispose() {
        // Playback is stopped first, then each component is disposed before the fields are nulled.
        stop();
        hudManager.dispose();
        imageRepository.dispose();
        textManager.dispose();
        animationSet.getVisualConfiguration().dispose(viewer);
        animationSet.dispose();
        selectionManager.dispose();
        mouseInput.dispose();
        sensorsManager.dispose();
        
        // Fired after the components are disposed but before the fields below are nulled; the old
        // value is this document.
        pcs.firePropertyChange(PROP_CLOSED, this, null);
        
        animationSet = null;
        environment.clear();
        environment = null;
        viewer = null;
        mouseInput = null;
        sensorsManager = null;
        hudManager = null;
        textManager = null;
        executor = null;
        super.dispose();
    }

    @Override
    public boolean isDesignTime() {
        return true;
    }

    @Override
    public TextManager getTextManager() {
        return textManager;
    }

    /**
     * The skipping flag doubles as the busy flag, and the viewer is disabled for the duration.
     */
    private void setBusy(boolean busy) {
        skipping = busy;
        viewer.setEnabled(!busy);
    }

    @Override
    public boolean isSkipping() {
        return skipping;
    }
    
    public void loadBackground() {
        // Called from the visual config listener whenever the background changes, passing this
        // document as the runtime.
        animationSet.getVisualConfiguration().updateBackground(animationSet, this);
    }
    
    
    @Override
    public BufferedImage getImage(String resource, boolean interactive) {
        return imageRepository.getImage(resource, interactive);
    }

    @Override
    public SensorsManager getSensorsManager() {
        return sensorsManager;
    }
    
    
    //********** I/O **********
    
    public void save(FileObject fileObj) throws Exception {
        save(fileObj, animationSet);
    }
    
    /**
     * Writes sequence.xml and visualconfig.ini into the folder fileObj, creating either file when
     * absent. Each stream is closed in finally; a failure on the first file skips the second.
     */
    public static void save(FileObject fileObj, WAnimationSet animationSet) throws Exception {
        //save animation set to XML file
        FileObject fo = fileObj.getFileObject("sequence.xml");
        if (fo == null) {
            fo = fileObj.createData("sequence.xml");
        }
        OutputStream os = fo.getOutputStream();
        try {
            XmlWriter.save(animationSet, os);
        } finally {
            os.close();
        }

        //save visual configuration
        fo = fileObj.getFileObject("visualconfig.ini");
        if (fo == null) {
            fo = fileObj.createData("visualconfig.ini");
        }
        os = fo.getOutputStream();
        try {
            WVisualConfigIO.save( animationSet.getVisualConfiguration(), os );
        } finally {
            os.close();
        }
    }
    
    public static WAnimationSet load(FileObject fileObj) throws Exception {
        // Loads the set using the MMKS unit system and returns null when the loader does.
        // visualconfig.ini is optional; without it, the set keeps the visual configuration the
        // loader produced.
        WAnimationSet animationSet = WAnimationSetLoader.load( FileUtil.toFile(fileObj), MMKS.newInstance() );
        if (animationSet == null) {
            return null;
        }

        //load visual configuration
        FileObject fo = fileObj.getFileObject("visualconfig.ini");
        if (fo != null) {
            InputStream is = fo.getInputStream();
            try {
                WVisualConfigIO.load(animationSet.getVisualConfiguration(), is);
            } finally {
                is.close();
            }
        }

        return animationSet;
    }

    @Override
    public void playAnimation(String actionName) {
        System.out.println("Play animation: " + actionName);
        
        // Any running executor is cancelled and cleared so play below takes the idle path. A
        // play-animation action restarts the named sequence at 0, while a plain play action rolls
        // back and replays activeSequence up to currentTime.
        if (executor != null) {
            executor.cancel();
            executor = null;
        }

        if (SensorAction.isPlayAnimation(actionName)) {
            WAnimationSequence seq = getAnimationSequence(SensorAction.getPlayAnimation(actionName));
            if (seq != null) {
                play(0, seq);
            }
        } else if (SensorAction.isPlay(actionName) && activeSequence != null) {
            play(currentTime, activeSequence);
        }
    }

    public Memento createMemento() {
        // The memento shares the same weak reference object as this document.
        return new Memento(activeSequence, currentTime, instructionRef);
    }

    public void updateWidgets() {
        // Refreshes the set's widgets against this runtime; both exec and Executor call it before
        // running a sequence.
        WRuntimeUtils.updateWidgets(this, animationSet);
    }
    
}
