/*
 * Base for project views that show a node tree as one element of a multi-view editor. The
 * constructor wires clipboard and delete actions to an explorer manager and merges the caller's
 * lookup with the manager's. Every selection change is forwarded to the project's model viewer
 * and, when one exists, to the inspector's property editor container. Opening and closing reuse
 * activation and deactivation, and activation tells the project which mode is current through
 * getMode. Subclasses set the root context, title and toolbar after this constructor runs.
 */
package com.belmeza.te.views;

import com.belmeza.appkit.api.AKInspectorManager;
import com.belmeza.appkit.cookies.PropertyEditor;
import com.belmeza.te.AnimationProject;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.text.DefaultEditorKit;

import org.netbeans.core.spi.multiview.CloseOperationState;
import org.netbeans.core.spi.multiview.MultiViewElement;
import org.netbeans.core.spi.multiview.MultiViewElementCallback;
import org.openide.awt.UndoRedo;
import org.openide.explorer.ExplorerManager;
import org.openide.explorer.ExplorerUtils;
import org.openide.explorer.view.BeanTreeView;
import org.openide.nodes.Node;
import org.openide.util.Lookup;
import org.openide.util.lookup.ProxyLookup;
import org.openide.windows.TopComponent;

public abstract class DefaultNodeView
	extends TopComponent
	implements MultiViewElement, ExplorerManager.Provider {

	protected AnimationProject project;
    /**
     * Stays null until the multi-view framework calls setMultiViewCallback, and every method that
     * uses it checks for null first.
     */
    protected MultiViewElementCallback callback = null;
    protected ExplorerManager manager;
    protected BeanTreeView treeView = new BeanTreeView();
    protected JPanel toolbarContainer = new JPanel(new BorderLayout());
    /**
     * Empty until a subclass constructor assigns it, and componentShowing passes it to the
     * callback as the tab title.
     */
    protected String title = "";
    
	protected DefaultNodeView(AnimationProject project, Lookup lookup) {
		this.project = project;
        manager = new ExplorerManager();

        // Subscribe to the common explorer-aware actions, representing activated nodes
        ActionMap map = getActionMap();
        map.put(DefaultEditorKit.copyAction, ExplorerUtils.actionCopy(manager));
        map.put(DefaultEditorKit.cutAction, ExplorerUtils.actionCut(manager));
        map.put(DefaultEditorKit.pasteAction, ExplorerUtils.actionPaste(manager));
        // Keying these by the standard editor action names lets global copy, cut, paste and delete
        // act on the nodes selected in this view.
        map.put("delete", ExplorerUtils.actionDelete(manager, true));

        // Generate and attach explorer manager lookup
        Lookup elm = ExplorerUtils.createLookup(manager, map);
        // The proxy exposes both the supplied lookup and the selected-node lookup through this
        // component's context.
        associateLookup(new ProxyLookup(lookup, elm));        
        
        treeView.setRootVisible(false);

        setLayout(new BorderLayout());
        add(treeView, BorderLayout.CENTER);

        manager.addPropertyChangeListener(new PropertyChangeListener() {

            public final void propertyChange(PropertyChangeEvent pce) {
                String propertyName = pce.getPropertyName();

                // Update 'selection changed' handler
                if (propertyName.equals(ExplorerManager.PROP_SELECTED_NODES)) {
                	updateSelectedNodes();
                }
            }
        });        
	}

	protected void updateSelectedNodes() {
    	// Reflect new node selection through associated model viewer
    	TopComponent modelViewer = project.getModelViewer();
    	// This runs on every selection change and on every activation, so the model viewer and
    	// inspector are resynced even when the selection is unchanged.
    	Node[] nodes = manager.getSelectedNodes();
    	modelViewer.setActivatedNodes(nodes);
    	
    	// For cascading property editor updates
    	PropertyEditor.Container container = AKInspectorManager.getInstance().getPropertyEditorContainer();
    	// When no container exists, only the model viewer is updated.
    	if (container != null) {
    		container.setSelectedNodes(nodes);
    	}
		
	}
	
	abstract protected AnimationProject.Mode getMode();

	protected void setToolBar(JComponent comp) {
		// Each call adds at the east edge, and with BorderLayout a later call replaces the earlier
		// component in that slot.
		toolbarContainer.add(comp, BorderLayout.EAST);
	}

	
    public JComponent getVisualRepresentation() {
        return this;
    }

    public JComponent getToolbarRepresentation() {
        return toolbarContainer;
    }

    public Action[] getActions() {
        if (callback != null) {
            return callback.createDefaultActions();
        }

        return new Action[0];
    }


    
    // overrides methods of TopComponent
    @Override
    public void componentOpened() {
        // Opening goes through componentActivated, so subclasses that override activation also get
        // their setup when the view opens.
        componentActivated();
    }

    @Override
    public void componentClosed() {
        componentDeactivated();
    }

    public void componentActivated() {    	
    	// The mode is set first, so the project matches this view before the selection is pushed
    	// to other components.
    	project.setActiveMode(getMode());
        ExplorerUtils.activateActions(manager, true);
        updateSelectedNodes();
    }

    public void componentDeactivated() {    	
        ExplorerUtils.activateActions(manager, false);
    }


    public void componentShowing() {
        if (callback != null) {
            callback.updateTitle(title);
        }
    }

    public void componentHidden() {
    }

    
    public void setMultiViewCallback(MultiViewElementCallback callback) {
        this.callback = callback;
    }

    public CloseOperationState canCloseElement() {
        return CloseOperationState.STATE_OK;
    }

    public ExplorerManager getExplorerManager() {
        return manager;
    }

    public UndoRedo getUndoRedo() {
    	return project.getUndoRedo();
    }

}
