/*
 * Ties one opened animation set to a shared environment and viewer and to two documents over them:
 * an AnimationDocument for instruction playback and a WorldDocument for model editing.
 * setActiveMode switches between them, deactivating the animation when leaving INSTRUCTIONS, and
 * getUndoRedo follows the active mode. Views are built lazily on first request. Both documents'
 * modified flags are merged into the DataObject's, and save rolls the animation back before a
 * background save, then replays the earlier position.
 */
package com.belmeza.te;

import com.belmeza.appkit.api.WViewerProvider;
import com.belmeza.appkit.utils.AKViewerConfig;
import com.belmeza.core.WEnvironment;
import com.belmeza.te.dataloader.ProjectSaveWorker;
import com.belmeza.te.texteditor.TranslationEditor;
import com.belmeza.te.ui.ModelViewerTopComponent;
import com.belmeza.te.views.WidgetsView;
import com.belmeza.tnglib.runtime.elements.WAnimationSet;
import com.belmeza.units.MMKS;
import com.belmeza.viewer.WViewer;
import com.belmeza.viewer.WViewerConfig;
import com.belmeza.wb.WorldDocument;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;

import org.openide.awt.UndoRedo;
import org.openide.execution.ExecutionEngine;
import org.openide.execution.ExecutorTask;
import org.openide.filesystems.FileObject;
import org.openide.loaders.DataObject;
import org.openide.util.WeakListeners;
import org.openide.windows.InputOutput;

/**
 * Represents single animation project.
 */
public final class AnimationProject implements WViewerProvider, PropertyChangeListener {
    
    private DataObject          dataObject;
    private WAnimationSet       animationSet;
    private WEnvironment        environment;
    private WViewer             viewer;

    private ModelViewerTopComponent modelViewer;
    private WidgetsView         widgetsView;
    private TranslationEditor   translationEditor;
    
    private AnimationDocument   animationDocument;
    private WorldDocument       worldDocument;
    /**
     * Null until setActiveMode is first called; until then getUndoRedo returns NONE.
     */
    private Mode                activeMode = null;
    
    private File                workingDir;
    /**
     * Cleared by the save callback once a save has run.
     */
    private boolean             temporary = false;
    
    public enum Mode {
        INSTRUCTIONS, MODEL
    }

    public AnimationProject(WAnimationSet doc) {
        this.animationSet = doc;
        environment = new WEnvironment( MMKS.newInstance() );
        WViewerConfig conf = new WViewerConfig(AKViewerConfig.getInstance().getDefaultConfig());
        viewer = new WViewer(conf,false);
        viewer.setEnvironment(environment);

        // Both documents share the same environment and viewer, and the project is added to each
        // document's lookup.
        animationDocument = new AnimationDocument(animationSet, environment, viewer);
        worldDocument = new WorldDocument(environment, viewer);
        
        // The WeakListeners wrapper holds the project weakly, so the documents' listener lists do
        // not keep it reachable on their own.
        animationDocument.addPropertyChangeListener(WeakListeners.propertyChange(this, animationDocument));
        animationDocument.getLookup().add(this);
        
        worldDocument.addPropertyChangeListener(WeakListeners.propertyChange(this, worldDocument));
        worldDocument.getLookup().add(this);
    }
    
    /**
     * Must run before any modified event reaches propertyChange, which dereferences dataObject. It
     * also connects both document lookups to the data object's lookup.
     */
    public void setDataObject(DataObject dataObject) {
        this.dataObject = dataObject;
        animationDocument.getLookup().connect(this.dataObject.getLookup());
        worldDocument.getLookup().connect(this.dataObject.getLookup());
    }
    
    public DataObject getDataObject() {
        return dataObject;
    }

    public File getWorkingDir() {
        return workingDir;
    }

    public void setWorkingDir(File workingDir) {
        this.workingDir = workingDir;
    }

    public ModelViewerTopComponent getModelViewer() {
        if (modelViewer == null) {
            // The overlay panel is wired into the animation document only at first creation.
            modelViewer = new ModelViewerTopComponent(this);
            animationDocument.setOverlayPanel( modelViewer.getOverlayPanel() );
        }
        return modelViewer;
    }

    public TranslationEditor getTranslationEditor() {
        if (translationEditor == null) {
            translationEditor = new TranslationEditor(this);
        }
        return translationEditor;
    }

    public WidgetsView getWidgetsView() {
        if (widgetsView == null) {
            widgetsView = WidgetsView.build(this);
        }
        return widgetsView;
    }
    
    public WAnimationSet getAnimationSet() {
        return animationSet;
    }

    public WEnvironment getEnvironment() {
        return environment;
    }

    public WViewer getViewer() {
        return viewer;
    }

    public AnimationDocument getAnimationDocument() {
        return animationDocument;
    }

    public WorldDocument getWorldDocument() {
        return worldDocument;
    }

    public Mode getActiveMode() {
        return activeMode;
    }

    public void setActiveMode(Mode mode) {
        // Setting the same mode does nothing. Leaving INSTRUCTIONS saves the camera through the
        // world document, then stops and rolls back the animation. Entering INSTRUCTIONS reapplies
        // the visual config and saves the initial state, while entering MODEL restores the saved
        // camera.
        if (mode != activeMode) {
            if (activeMode == Mode.INSTRUCTIONS) {
                worldDocument.saveCamera();
                animationDocument.deactivate();
            }
            activeMode = mode;
            if (activeMode == Mode.INSTRUCTIONS) {
                animationDocument.activate();
            } else if (activeMode == Mode.MODEL) {
                worldDocument.restoreCamera();
            }
        }
    }
    
    public void dispose() {
        // Views are closed before the documents are disposed. The animation document's dispose
        // already stops playback and clears the environment, and the environment is cleared again
        // below.
        if (widgetsView != null) {
            widgetsView.close();
            widgetsView = null;
        }
        if (translationEditor != null) {
            translationEditor.close();
            translationEditor = null;
        }
        
        worldDocument.dispose();
        animationDocument.dispose();
        environment.clear();
        
        // detach the environment and redraw the empty viewer
        viewer.setEnvironment(null);
        viewer.display();
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        String propName = evt.getPropertyName();
        if (propName.equals("modified")) {
            // Either document being modified marks the data object modified.
            dataObject.setModified(animationDocument.isModified() || worldDocument.isModified());
        }
    }

    public boolean isModified() {
        return animationDocument.isModified() || worldDocument.isModified();
    }

    public ExecutorTask save(FileObject fileObj) throws IOException {
        final AnimationDocument.Memento m;
        // In INSTRUCTIONS, the position is captured and the scene rolled back, so the save runs
        // with the initial state in place. Other modes save without a rollback.
        if (getActiveMode() == Mode.INSTRUCTIONS) {
            m = animationDocument.createMemento();
            animationDocument.rollback();
        } else {
            m = null;
        }

        // Handed to the save worker. When run, it clears the temporary flag, replays the captured
        // position and refreshes the viewer title if the viewer exists.
        Runnable callback = new Runnable() {
            @Override
            public void run() {
                setTemporary(false);
                if (m != null) {
                    animationDocument.exec(m);
                }
                if (modelViewer != null) {
                    modelViewer.updateTitle();
                }
            }
        };

        ExecutionEngine engine = ExecutionEngine.getDefault();
        ProjectSaveWorker worker = new ProjectSaveWorker(this, fileObj, callback);
        // Runs the worker through the execution engine under the quoted file name, with no output
        // window; callers can wait on the returned task.
        return engine.execute("\""+fileObj.getNameExt()+"\"", worker, InputOutput.NULL);
    }

    public UndoRedo getUndoRedo() {
        if (activeMode == Mode.INSTRUCTIONS) {
            return animationDocument.getUndoRedo();
        } else if (activeMode == Mode.MODEL) {
            return worldDocument.getUndoRedo();
        }
        // Returned when no mode has been chosen yet.
        return UndoRedo.NONE;
    }

    public boolean isTemporary() {
        return temporary;
    }

    public void setTemporary(boolean temporary) {
        this.temporary = temporary;
    }
    
}
