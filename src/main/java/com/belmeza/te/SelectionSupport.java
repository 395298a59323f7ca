/*
 * Keeps the selection of an ExplorerManager in step with SelectCookie objects. Each selected-nodes
 * change reaches propertyChange, which calls updateSelection. That method turns off every cookie
 * it turned on last time and gives the nodes to the property editor. It then rolls back the
 * document, turns on the cookies of the new nodes and redraws the viewer. updateSelection and
 * clear share the list of active cookies and are both synchronized on this object.
 */
package com.belmeza.te;

import com.belmeza.appkit.cookies.SelectCookie;
import com.belmeza.te.ui.PropertyEditorTopComponent;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.openide.explorer.ExplorerManager;
import org.openide.nodes.Node;
import org.openide.util.WeakListeners;

/**
 * Invokes SelectCookies when nodes are selected.
 *
 */
public class SelectionSupport implements PropertyChangeListener {
    private ExplorerManager explorerManager;
    /**
     * Held weakly so this listener does not keep the document alive; once it is collected,
     * updateSelection still deselects and forwards nodes but skips selecting and redrawing.
     */
    private WeakReference<AnimationDocument> documentRef;
    private List<SelectCookie> selectedCookies = new ArrayList<SelectCookie>();
    
    public SelectionSupport(ExplorerManager em, AnimationDocument doc) {
        explorerManager = em;
        documentRef = new WeakReference<AnimationDocument>(doc);
        // The manager is given a weak wrapper, so registering here does not by itself keep this
        // object reachable from the manager.
        em.addPropertyChangeListener(WeakListeners.propertyChange(this, em));
    }
    
    public synchronized void updateSelection() {
        if (explorerManager == null) {
            return;
        }

        // Deselect previously selected objects
        for (SelectCookie sc : selectedCookies) {
            sc.select(false);
        }
        selectedCookies.clear();
        
        // Select currently selected objects
        Node[] selectedNodes = explorerManager.getSelectedNodes();
        PropertyEditorTopComponent.findInstance().setSelectedNodes(selectedNodes);
        AnimationDocument doc = documentRef.get();
        if (doc != null) {
            doc.rollback();
            for (Node n : selectedNodes) {
                SelectCookie sc = n.getLookup().lookup(SelectCookie.class);
                if (sc != null) {
                    boolean result = sc.select(true);
                    // The cookie is recorded whether or not select(true) returned true, so the
                    // next update deselects the exclusive one too.
                    selectedCookies.add(sc);
                    if (result) {
                        // A true result ends the loop, so nodes after an exclusive cookie get no
                        // select call even though they stay selected in the explorer.
                        break; // abort selection if a cookie indicates that it's exclusive selection
                    }
                }
            }
            doc.getViewer().display();
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (ExplorerManager.PROP_SELECTED_NODES.equals(evt.getPropertyName())) {
            updateSelection();
        }
    }
    
    /**
     * Drops the tracked cookies without calling select(false), so the next updateSelection will
     * not deselect them.
     */
    public synchronized void clear() {
        selectedCookies.clear();
    }
}
