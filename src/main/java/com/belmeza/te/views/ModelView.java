/*
 * Shows the world document's object tree as the model tab of the multi-view editor and keeps the
 * tree selection and the world selection in step in both directions. A toolbar offers the add,
 * add-frame and remove actions from the Edit actions folder. Two listeners share the adjusting
 * flag. While one pushes a selection across, the other ignores the echo it causes, which stops an
 * endless back-and-forth.
 */
package com.belmeza.te.views;

import com.belmeza.appkit.picking.AKObjectSelection;
import com.belmeza.appkit.picking.AKSelectionManager;
import com.belmeza.core.AWRS;
import com.belmeza.te.AnimationProject;
import com.belmeza.wb.WorldDocument;
import com.belmeza.wb.actions.AddFrameObjectAction;
import com.belmeza.wb.actions.AddObjectAction;
import com.belmeza.wb.actions.RemoveObjectAction;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JToolBar;

import org.openide.explorer.ExplorerManager;
import org.openide.nodes.Node;
import org.openide.util.Exceptions;
import org.openide.util.HelpCtx;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;
import org.openide.util.lookup.Lookups;
import org.openide.windows.TopComponent;

public class ModelView extends DefaultNodeView {

    /**
     * True only while one of the two selection listeners is propagating, and each listener checks
     * it before acting and resets it when done.
     */
    private boolean adjusting;
    
    
    public ModelView(AnimationProject project) {
        super(project, project.getWorldDocument().getLookup());
        
        title = NbBundle.getMessage(this.getClass(), "LBL_ModelView_Title");
        
        // Setup common toolbar
        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);
        Lookup l = Lookups.forPath("Actions/Edit");
        // Each action is looked up by class in the Edit folder and cast to Action, and the order
        // of these calls fixes the toolbar order.
        toolBar.add((Action) l.lookup(AddObjectAction.class));
        toolBar.add((Action) l.lookup(AddFrameObjectAction.class));
        toolBar.add((Action) l.lookup(RemoveObjectAction.class));
        setToolBar(toolBar);

        
        // Start up
        treeView.setRootVisible(false);
        manager.setRootContext(project.getWorldDocument().getNodeDelegate());

        
        // Translate manager selected nodes into world model selection
        manager.addPropertyChangeListener(new PropertyChangeListener() {
            @SuppressWarnings("unchecked")
            public final void propertyChange(PropertyChangeEvent pce) {
                String propertyName = pce.getPropertyName();

                // This listener runs alongside the base class's selection listener, which still
                // forwards nodes to the model viewer and inspector even while adjusting is set.
                if (propertyName.equals(ExplorerManager.PROP_SELECTED_NODES)) {
                    if (!adjusting) {
                        adjusting = true;

                        // Build and push a new world model selection based on the changed set
                        Node[] nodes = manager.getSelectedNodes();
                        // The selection goes to whichever selection manager is currently active.
                        // If none is active, nothing is pushed, but the flag is still cleared.
                        AKSelectionManager sm = AKSelectionManager.getActive();
                        if (sm != null) {
                            if (nodes.length == 0) {
                                sm.setSelection(null);
                            } else if (nodes.length == 1) {
                                AWRS so = nodes[0].getLookup().lookup(AWRS.class);
                                // A single node whose lookup has no world object clears the
                                // selection.
                                sm.setSelection((so != null) ? new AKObjectSelection.Single(so) : null);
                            } else {
                                // With several nodes, only those whose lookup holds a world object
                                // are kept. For example, three selected nodes where one has no
                                // object give a two-object selection.
                                List<AWRS> list = new ArrayList<AWRS>(nodes.length);
                                for (Node node : nodes) {
                                    AWRS so = node.getLookup().lookup(AWRS.class);
                                    if (so != null) {
                                        list.add(so);
                                    }
                                }

                                sm.setSelection(AKObjectSelection.build(list));
                            }
                        }

                        adjusting = false;
                    }
                }
            }
        });
        

        // Translate selection changes to explorer manager
        final AKSelectionManager selectionManager = project.getWorldDocument().getSelectionManager();        
        selectionManager.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                // Only changes to the "selection" property are translated, and other events from
                // the selection manager are ignored.
                if ("selection".equals(evt.getPropertyName())) {
                    if (!adjusting) {
                        adjusting = true;

                        Node[] nodes = null;

                        // Process new selection into equivalent node set
                        AKObjectSelection selection = selectionManager.getSelection(AKObjectSelection.class);
                        if (selection != null) {
                            // Resolve the world document used to look up nodes
                        	WorldDocument wm = project.getWorldDocument();

                            // Scan selection to create node set
                            List<Node> list = new ArrayList<Node>(selection.getObjectCount());
                            for (int i = 0, len = selection.getObjectCount(); i < len; i++) {
                                // Objects with no node in the world document are skipped, so the
                                // tree may show fewer nodes than there are selected objects.
                                Node node = wm.findNode(selection.getObject(i));
                                if (node != null) {
                                    list.add(node);
                                }
                            }

                            // Pull results out as an array
                            nodes = list.toArray(new Node[list.size()]);
                        }

                        // Update manager with new selection
                        if (nodes != null && nodes.length != 0) {
                            // A null or empty node set skips this block, so clearing the world
                            // selection leaves the tree selection as it is.
                            try {
                                manager.setSelectedNodes(nodes);
                            } catch (PropertyVetoException exception) {
                                // A vetoed selection is only logged, and the flag still resets
                                // afterwards because the catch sits inside the adjusting block.
                                Exceptions.printStackTrace(exception);
                            }
                        }

                        adjusting = false;
                    }
                }
            }
        });

    }
    
   

    @Override
    protected AnimationProject.Mode getMode() {
    	return AnimationProject.Mode.MODEL;
    }
    
    public int getPersistenceType() {
        return TopComponent.PERSISTENCE_NEVER;
    }

    public HelpCtx getHelpCtx() {
        return new HelpCtx("insp_Model");
    }

}
