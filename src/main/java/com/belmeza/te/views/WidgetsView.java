/*
 * Standalone window that lists an animation document's widgets in a tree on the left and edits the
 * single selected widget in a panel on the right, with apply and reset controls below it.
 * Selection changes and activation both retarget the panel through updateWidgetTarget, and
 * deactivation deactivates the panel and disables the clipboard and delete actions. Instances come
 * only from the static build method, which sets the title from the project's primary file name and
 * the tooltip from its display path.
 */
package com.belmeza.te.views;

import com.belmeza.te.AnimationDocument;
import com.belmeza.te.AnimationProject;
import com.belmeza.te.nodes.WidgetsNode;
import com.belmeza.te.nodes.panels.WidgetPanel;
import com.belmeza.te.ui.ApplyResetPanel;
import com.belmeza.tnglib.runtime.elements.WWidgetElement;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ActionMap;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.text.DefaultEditorKit;
import javax.swing.tree.TreeSelectionModel;

import org.openide.explorer.ExplorerManager;
import org.openide.explorer.ExplorerUtils;
import org.openide.explorer.view.BeanTreeView;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.nodes.Node;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;

public class WidgetsView
	extends TopComponent
	implements PropertyChangeListener, ExplorerManager.Provider {
	
	private AnimationDocument document;
	private ExplorerManager manager = new ExplorerManager();    
	private BeanTreeView view = new BeanTreeView();
	/**
	 * Edits the selected widget, and applyResetPanel is bound to it as its property editor at the
	 * end of construction.
	 */
	private WidgetPanel widgetPanel = new WidgetPanel();	
	private ApplyResetPanel applyResetPanel = new ApplyResetPanel();
	
	
	private WidgetsView(AnimationDocument document) {
		setLayout(new BorderLayout());

		// Initialize the view
		this.document = document;		

		view.setRootVisible(false);
		// Single selection matches updateWidgetTarget, which edits a widget only when exactly one
		// node is selected.
		view.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);		
        view.setDragSource(true);
        // Tree nodes can act as both drag sources and drop targets.
        view.setDropTarget(true);

        JPanel rightPanel = new JPanel(new BorderLayout());
        rightPanel.add(widgetPanel, BorderLayout.CENTER);
        rightPanel.add(applyResetPanel.getControl(), BorderLayout.SOUTH);
        
        JSplitPane container = new JSplitPane();
        container.putClientProperty("divider", new JSeparator());
        container.setLeftComponent(view);
        container.setRightComponent(rightPanel);
        // When the window is resized, 40 percent of the extra width goes to the tree side and 60
        // percent to the editor side.
        container.setResizeWeight(0.4);
        add(container, BorderLayout.CENTER);
        
        // initialize explorer manager
        manager.addPropertyChangeListener(this);
        // The manager listener is registered before the root is set, so every selection change
        // from here on reaches propertyChange.
        manager.setRootContext(new WidgetsNode(document));        
        
        // Subscribe to the common explorer-aware actions, representing activated nodes
        ActionMap map = getActionMap();
        map.put(DefaultEditorKit.copyAction, ExplorerUtils.actionCopy(manager));
        map.put(DefaultEditorKit.cutAction, ExplorerUtils.actionCut(manager));
        map.put(DefaultEditorKit.pasteAction, ExplorerUtils.actionPaste(manager));
        map.put("delete", ExplorerUtils.actionDelete(manager, true));

        // Generate and attach explorer manager lookup
        Lookup lookup = ExplorerUtils.createLookup(manager, map);
        // Unlike the node-view base class, this window exposes only the explorer manager's lookup.
        associateLookup(lookup);

        applyResetPanel.setPropertyEditor(widgetPanel);
	}
	

	@Override
	public int getPersistenceType() {
		return PERSISTENCE_NEVER;
	}
	
	public ExplorerManager getExplorerManager() {
		return manager;
	}

	public void propertyChange(PropertyChangeEvent evt) {
		if (ExplorerManager.PROP_SELECTED_NODES.equals(evt.getPropertyName())) {
			// Reflect node selection changes to the property editor
			updateWidgetTarget();
		}
	}
	
	@Override
	protected void componentDeactivated() {	
		// The widget panel is deactivated each time focus leaves this window.
		widgetPanel.deactivate();
		ExplorerUtils.activateActions(manager, false);
	}	

	@Override
	protected void componentActivated() {
		ExplorerUtils.activateActions(manager, true);
		updateWidgetTarget();		
	}	
	

	public static WidgetsView build(AnimationProject project) {		
		// Create the new view component (encapsulates build-up of child view components)
		WidgetsView panel = new WidgetsView(project.getAnimationDocument());

		// Propogate the title and tooltip
        FileObject fileObj = project.getDataObject().getPrimaryFile();
        // The bundle message receives the file's name without its extension as its argument.
        panel.setDisplayName(NbBundle.getMessage(WidgetsView.class, "LBL_WidgetsView_Title", fileObj.getName()));
        panel.setToolTipText(FileUtil.getFileDisplayName(fileObj));

		return panel;
	}
	
	
	// ---------- Private methods ----------

	private void updateWidgetTarget() {
		Node[] selectedNodes = manager.getSelectedNodes();
		// An empty, null or multi-node selection clears the target. For example, two selected
		// nodes leave the panel with no target.
		if (selectedNodes != null && selectedNodes.length == 1) {
			// The document is handed to the panel on every retarget, before the target itself.
			widgetPanel.setAnimationDocument(document);
			// If the node's lookup holds no widget element, the target becomes null, the same as
			// in the else branch.
			WWidgetElement element = selectedNodes[0].getLookup().lookup(WWidgetElement.class);
			widgetPanel.setTarget(element);
		} else {
			widgetPanel.setTarget(null);
		}
	}	
	
}
