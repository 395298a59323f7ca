package com.belmeza.te.ui;

import com.belmeza.appkit.api.AKInspectorManager;
import com.belmeza.appkit.cookies.PropertyEditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.logging.Logger;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import org.openide.awt.UndoRedo;
import org.openide.nodes.Node;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Inspector window showing the property editor of the selected node, with Apply and Reset below
 * it. The editor comes from a {@link PropertyEditor.Provider}, either the node itself or one in its
 * lookup; with no single node selected, or no provider, the window shows a hint instead.
 */
public final class PropertyEditorTopComponent extends TopComponent implements PropertyEditor.Container {

    private static final String PREFERRED_ID = "PropertyEditorTopComponent";

    private static PropertyEditorTopComponent instance;

    private final JPanel editorContainer = new JPanel(new BorderLayout());
    private final JLabel emptyLabel = new JLabel();
    private final ApplyResetPanel applyResetPanel = new ApplyResetPanel();
    private PropertyEditor editor;

    public PropertyEditorTopComponent() {
        setName(NbBundle.getMessage(PropertyEditorTopComponent.class, "CTL_PropertyEditorTopComponent"));
        setToolTipText(NbBundle.getMessage(PropertyEditorTopComponent.class, "HINT_PropertyEditorTopComponent"));
        emptyLabel.setText(NbBundle.getMessage(PropertyEditorTopComponent.class, "LBL_NoProperties"));
        emptyLabel.setHorizontalAlignment(SwingConstants.CENTER);
        emptyLabel.setEnabled(false);

        setLayout(new BorderLayout());
        add(new JScrollPane(editorContainer), BorderLayout.CENTER);
        add(applyResetPanel.getControl(), BorderLayout.SOUTH);
        // Starts with the hint shown, so the window is not blank before the first selection.
        showEditor(null);
    }

    /**
     * Gets default instance. Do not use directly: reserved for *.settings files only. To obtain
     * the singleton instance, use {@link #findInstance()}.
     */
    public static synchronized PropertyEditorTopComponent getDefault() {
        if (instance == null) {
            instance = new PropertyEditorTopComponent();
        }
        return instance;
    }

    /**
     * Obtain the PropertyEditorTopComponent instance. Never call {@link #getDefault} directly!
     */
    public static synchronized PropertyEditorTopComponent findInstance() {
        // The window system may already have restored this window from its settings, and that
        // instance is the one to return.
        TopComponent win = WindowManager.getDefault().findTopComponent(PREFERRED_ID);
        if (win instanceof PropertyEditorTopComponent) {
            return (PropertyEditorTopComponent) win;
        }
        if (win != null) {
            Logger.getLogger(PropertyEditorTopComponent.class.getName()).warning(
                    "There seem to be multiple components with the '" + PREFERRED_ID + "' ID.");
        }
        return getDefault();
    }

    @Override
    public int getPersistenceType() {
        // The window is saved and restored with the window layout, even when it is closed.
        return TopComponent.PERSISTENCE_ALWAYS;
    }

    @Override
    protected String preferredID() {
        return PREFERRED_ID;
    }

    @Override
    public void componentOpened() {
        // While open, this window is where the inspector manager shows property editors.
        AKInspectorManager.getInstance().setPropertyEditorContainer(this);
    }

    @Override
    public void componentClosed() {
        // The registration is cleared only if it is still this window, so a container registered
        // later stays in place.
        if (AKInspectorManager.getInstance().getPropertyEditorContainer() == this) {
            AKInspectorManager.getInstance().setPropertyEditorContainer(null);
        }
        showEditor(null);
    }

    @Override
    public UndoRedo getUndoRedo() {
        // Undo and redo go to the shown editor's UndoRedo; with no editor, or an editor without
        // one, the window's own is used.
        UndoRedo undoRedo = editor != null ? editor.getUndoRedo() : null;
        return undoRedo != null ? undoRedo : super.getUndoRedo();
    }

    /**
     * Shows the editor of the single selected node; any other selection clears the window.
     */
    @Override
    public void setSelectedNodes(Node[] nodes) {
        PropertyEditor.Provider provider = null;
        if (nodes != null && nodes.length == 1) {
            Node node = nodes[0];
            if (node instanceof PropertyEditor.Provider) {
                provider = (PropertyEditor.Provider) node;
            } else {
                provider = node.getLookup().lookup(PropertyEditor.Provider.class);
            }
        }
        // The previous editor lets go of its target first: editors are shared between nodes of the
        // same kind, and the provider below sets the new target into the same instance.
        if (editor != null) {
            editor.setContainer(null);
            editor.deactivate();
        }
        editor = null;
        // With no single node selected, or no provider, newEditor is null and the hint is shown.
        PropertyEditor newEditor = provider != null ? provider.getPropertyEditor() : null;
        showEditor(newEditor);
    }

    /**
     * Called by an editor whose document has closed.
     */
    @Override
    public void remove(PropertyEditor removed) {
        // Any editor other than the one shown here is ignored.
        if (removed == editor) {
            editor.setContainer(null);
            showEditor(null);
        }
    }

    private void showEditor(PropertyEditor newEditor) {
        editor = newEditor;
        editorContainer.removeAll();
        // An editor without a control counts as none: the hint is shown and Apply/Reset get no
        // editor.
        Component control = editor != null ? editor.getControl() : null;
        if (control != null) {
            // The container is set only on an editor that is actually shown.
            editor.setContainer(this);
            editorContainer.add(control, BorderLayout.NORTH);
        } else {
            editorContainer.add(emptyLabel, BorderLayout.CENTER);
        }
        applyResetPanel.setPropertyEditor(control != null ? editor : null);
        // Children changed on a visible panel, so layout and painting must be redone or the old
        // content stays on screen.
        editorContainer.revalidate();
        editorContainer.repaint();
    }
}
