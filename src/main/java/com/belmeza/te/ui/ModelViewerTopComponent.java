package com.belmeza.te.ui;

import com.belmeza.te.AnimationDocument;
import com.belmeza.te.AnimationProject;
import com.belmeza.te.views.AnimationSequenceViewDescription;
import com.belmeza.te.views.ModelViewDescription;
import com.belmeza.wb.actions.FileDropListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.dnd.DropTarget;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.netbeans.core.spi.multiview.MultiViewDescription;
import org.netbeans.core.spi.multiview.MultiViewFactory;
import org.openide.awt.UndoRedo;
import org.openide.cookies.CloseCookie;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataObject;
import org.openide.util.HelpCtx;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;
import org.openide.util.WeakListeners;
import org.openide.util.lookup.ProxyLookup;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Editor window of an open project: the 3D view of the project's viewer. Its lookup follows the
 * active mode of the project, the animation document in the instructions tab and the world
 * document in the model tab. Beside it the project has an
 * inspector window with the instructions and model tabs, opened and closed together with it.
 * Closing the window closes the project through the data object's close cookie.
 */
public class ModelViewerTopComponent extends TopComponent implements PropertyChangeListener {

    private final AnimationProject project;
    private final OverlayPanel overlayPanel;
    private final ModeLookup modeLookup = new ModeLookup();
    private TopComponent inspector;
    private Lookup lookupDocument;
    /** set once the project is closed, so the windows close without asking again */
    private boolean projectClosed;

    public ModelViewerTopComponent(AnimationProject project) {
        this.project = project;
        Component view = project.getViewer().getControl();
        // Files dropped on the 3D view are imported into the model through FileDropListener.
        view.setDropTarget(new DropTarget(view, new FileDropListener(project.getWorldDocument())));
        overlayPanel = new OverlayPanel(view);
        setLayout(new BorderLayout());
        add(overlayPanel, BorderLayout.CENTER);
        associateLookup(modeLookup);

        AnimationDocument document = project.getAnimationDocument();
        // Weak listeners keep the documents from holding this window after it is gone.
        document.addPropertyChangeListener(WeakListeners.propertyChange(this, document));
        project.getWorldDocument().addPropertyChangeListener(WeakListeners.propertyChange(this, project.getWorldDocument()));
        // The lookup is set before the window is shown, not only when it is activated.
        updateLookup();
        updateTitle();
    }

    public OverlayPanel getOverlayPanel() {
        return overlayPanel;
    }

    /**
     * The inspector window of this project: instructions and model tabs, one multi-view.
     */
    public TopComponent getInspector() {
        // Created once per window. The tooltip is copied now; later changes come through
        // updateTitle().
        if (inspector == null) {
            MultiViewDescription[] descriptions = {
                new AnimationSequenceViewDescription(project),
                new ModelViewDescription(project)
            };
            // The instructions tab comes first and is the one shown.
            inspector = MultiViewFactory.createMultiView(descriptions, descriptions[0]);
            // the tabs name the window (see DefaultNodeView); the tooltip tells the project
            inspector.setToolTipText(getToolTipText());
        }
        return inspector;
    }

    /**
     * Opens this window in the editor area and the inspector in the explorer area.
     */
    public void openWindows() {
        // findMode gives null when the window system has no such mode; the window then opens where
        // the platform puts it.
        Mode editorMode = WindowManager.getDefault().findMode("editor");
        if (editorMode != null) {
            editorMode.dockInto(this);
        }
        open();
        TopComponent tc = getInspector();
        Mode explorerMode = WindowManager.getDefault().findMode("explorer");
        if (explorerMode != null) {
            explorerMode.dockInto(tc);
        }
        tc.open();
        // the project's editor window is left active: the platform's Save As acts only there
        tc.requestActive();
        requestActive();
    }

    /**
     * Title from the project file's name, marked with a star while the project is modified.
     */
    public void updateTitle() {
        DataObject dataObject = project.getDataObject();
        String name;
        String tooltip;
        if (dataObject != null) {
            FileObject fo = dataObject.getPrimaryFile();
            // A temporary project is titled Untitled, even though its file has a name.
            name = project.isTemporary()
                    ? NbBundle.getMessage(ModelViewerTopComponent.class, "LBL_Untitled")
                    : fo.getName();
            tooltip = FileUtil.getFileDisplayName(fo);
        } else {
            name = NbBundle.getMessage(ModelViewerTopComponent.class, "LBL_Untitled");
            tooltip = name;
        }
        String title = project.isModified()
                ? NbBundle.getMessage(ModelViewerTopComponent.class, "LBL_Title_Modified", name)
                : name;
        setDisplayName(title);
        // Clears any HTML name so the plain title, with its star, is what is shown.
        setHtmlDisplayName(null);
        setToolTipText(tooltip);
        if (inspector != null) {
            inspector.setToolTipText(tooltip);
        }
    }

    @Override
    public int getPersistenceType() {
        // Never stored by the window system, so these windows only come back when the project file
        // is opened again.
        return TopComponent.PERSISTENCE_NEVER;
    }

    @Override
    protected String preferredID() {
        return "ModelViewerTopComponent";
    }

    @Override
    public HelpCtx getHelpCtx() {
        return new HelpCtx("viewer");
    }

    @Override
    public UndoRedo getUndoRedo() {
        return project.getUndoRedo();
    }

    /**
     * Closing the window closes the project; the close cookie may ask to save and may refuse
     * (while the animation plays, or when the user cancels).
     */
    @Override
    public boolean canClose() {
        // Set once the cookie has closed the project or PROP_CLOSED arrived. A later close()
        // passes without asking again.
        if (projectClosed) {
            return true;
        }
        DataObject dataObject = project.getDataObject();
        CloseCookie cc = dataObject != null ? dataObject.getLookup().lookup(CloseCookie.class) : null;
        if (cc == null) {
            // With no data object or no close cookie there is nothing to ask, so the window may
            // close.
            return true;
        }
        if (cc.close()) {
            projectClosed = true;
            return true;
        }
        return false;
    }

    @Override
    protected void componentClosed() {
        // The inspector goes with this window; the check skips one already closed.
        if (inspector != null && inspector.isOpened()) {
            inspector.close();
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        String name = evt.getPropertyName();
        if (AnimationDocument.PROP_CLOSED.equals(name)) {
            // The project was closed (from here or through its data object): close its windows.
            projectClosed = true;
            // The windows are closed later on the event thread, after the listeners of this close
            // event have run.
            EventQueue.invokeLater(new Runnable() {
                @Override
                public void run() {
                    if (inspector != null) {
                        inspector.close();
                    }
                    close();
                }
            });
        } else if ("modified".equals(name)) {
            EventQueue.invokeLater(new Runnable() {
                @Override
                public void run() {
                    updateTitle();
                }
            });
        }
    }

    @Override
    protected void componentActivated() {
        // The active mode may have changed while another window was active.
        updateLookup();
    }

    /**
     * The lookup of the document of the active mode (the project's data object is connected to
     * both documents' lookups).
     */
    private void updateLookup() {
        // Every mode other than MODEL uses the animation document.
        Lookup documentLookup = project.getActiveMode() == AnimationProject.Mode.MODEL
                ? project.getWorldDocument().getLookup()
                : project.getAnimationDocument().getLookup();
        // setLookups is skipped when the document's lookup is the same object as before.
        if (documentLookup != lookupDocument) {
            lookupDocument = documentLookup;
            modeLookup.update(documentLookup);
        }
    }

    private static final class ModeLookup extends ProxyLookup {
        void update(Lookup... lookups) {
            // setLookups is protected in ProxyLookup; this subclass makes it callable here.
            setLookups(lookups);
        }
    }
}
