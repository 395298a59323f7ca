/*
 * Shows the animation set's widgets as one parent node, with a child WidgetNode for each widget.
 * Its children are keyed by the animation set's widget list, and the index of that list sits in
 * the lookup so ReorderAction and the move actions can reorder it. A weak listener on the
 * animation set refreshes the children when its "widgets" property changes. Pasting a single
 * copied widget node clones the widget into this document and adds it to the animation set.
 */
package com.belmeza.te.nodes;

import com.belmeza.appkit.utils.AKLookup;
import com.belmeza.te.AnimationDocument;
import com.belmeza.tnglib.runtime.WRuntimeUtils;
import com.belmeza.tnglib.runtime.elements.WAnimationSet;
import com.belmeza.tnglib.runtime.elements.WWidgetElement;

import java.awt.datatransfer.Transferable;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.List;

import javax.swing.Action;

import org.openide.actions.ReorderAction;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Index;
import org.openide.nodes.Node;
import org.openide.nodes.NodeTransfer;
import org.openide.util.NbBundle;
import org.openide.util.WeakListeners;
import org.openide.util.actions.SystemAction;
import org.openide.util.datatransfer.PasteType;

public class WidgetsNode extends AbstractNode
    implements PropertyChangeListener
{
    private AnimationDocument document;
    
    public WidgetsNode(AnimationDocument document)
    {
        // The children are built first so that their index can be added to the lookup in the
        // private constructor.
        this(document, new WidgetChildren(document), new AKLookup());
    }

    private WidgetsNode(AnimationDocument document,
        WidgetChildren children, AKLookup lookup)
    {
        super(children, lookup);
        this.document = document;
        lookup.add(this);
        // Putting the Index in the lookup is what allows reordering of the child widget nodes.
        lookup.add(children.getIndex());
        // The weak wrapper lets this node be garbage-collected while the animation set still holds
        // the listener.
        document.getAnimationSet().addPropertyChangeListener(WeakListeners.
            propertyChange(this, document.getAnimationSet()));
        setDisplayName(NbBundle.getMessage(
            getClass(), "LBL_WIDGETS"));
    }
    
    protected void createPasteTypes(Transferable tran, List<PasteType> list)
    {
        // Null unless the transfer is a copy of exactly one node that carries a widget element.
        final WWidgetElement widget = getWidget(tran);
        if (widget != null)
        {
            list.add( new PasteType()
            {
                public Transferable paste() throws IOException
                {
                    // The widget is cloned against this document, so the copy belongs here even
                    // when it came from another node.
                    WWidgetElement nwidget = widget.clone(
                        document);
                    WAnimationSet aset = document.getAnimationSet();
                    // The clone goes through WRuntimeUtils.checkWidgetId against the set before it
                    // is added, as a copy can bring the same id as its source.
                    WRuntimeUtils.checkWidgetId(aset, nwidget);
                    aset.addWidget(nwidget);
                    // Returning null from a PasteType leaves the clipboard unchanged after the
                    // paste.
                    return null;
                }
            } );
        }
        // The inherited paste types are still offered alongside the widget copy type.
        super.createPasteTypes(tran, list);
    }

    private WWidgetElement getWidget(Transferable transferable)
    {
        WWidgetElement widget = null;
        // copy mode
        Node[] nodes = NodeTransfer.nodes(transferable, NodeTransfer.COPY);
        // More than one node, or a transfer that is not in copy mode, gives no widget, so
        // cut-and-paste or multi-selection offers no widget paste here.
        if ((nodes != null) && (nodes.length == 1))
        {
            widget = nodes[0].
                getLookup().lookup(WWidgetElement.class);
        }
        return widget;
    }
    
    public void propertyChange(PropertyChangeEvent evt)
    {        
        // Only changes to the widget list rebuild the child nodes; other animation set properties
        // are ignored.
        if ("widgets".equals(evt.getPropertyName()))
        {
            ((WidgetChildren)getChildren()).update();
        }
    }

    public Action[] getActions(boolean popup) {
        return new Action[] {
            SystemAction.get(ReorderAction.class)
        };
    }
    
    /**
     * The widget list given to the constructor is the one used for reordering and refreshing, so
     * it has to be the animation set's live list.
     */
    static final class WidgetChildren extends Index.KeysChildren<WWidgetElement>
    {
        private AnimationDocument document;
        
        public WidgetChildren(AnimationDocument document)
        {
            super( document.getAnimationSet().getWidgets() );
            this.document = document;
        }

        /**
         * Each widget gets exactly one node, a new WidgetNode bound to this document.
         */
        protected final Node[] createNodes(WWidgetElement key)
        {
            WWidgetElement widget = key;
            Node n = new WidgetNode(document, widget);
            return new Node[] { n };
        }
    }
}
