/*
 * Shows one HUD widget of an animation as a leaf node that can be cut, copied, dragged, reordered
 * and deleted. Its lookup holds both the node and the widget element, so other code can find the
 * widget from the node. A weak property listener on the element renames the node whenever the
 * widget's id changes. Deleting the node also removes the widget from the document's text manager,
 * HUD manager and animation set.
 */
package com.belmeza.te.nodes;

import com.belmeza.appkit.cookies.PropertyEditor;
import com.belmeza.appkit.utils.AKLookup;
import com.belmeza.te.AnimationDocument;
import com.belmeza.te.nodes.panels.WidgetPanel;
import com.belmeza.tnglib.runtime.elements.WWidgetElement;
import com.belmeza.tnglib.runtime.widgets.SimpleWidgetContent;
import com.belmeza.tnglib.runtime.widgets.WidgetContent;

import java.awt.datatransfer.Transferable;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;

import javax.swing.Action;

import org.openide.actions.DeleteAction;
import org.openide.actions.MoveDownAction;
import org.openide.actions.MoveUpAction;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.NodeTransfer;
import org.openide.util.WeakListeners;
import org.openide.util.actions.SystemAction;

public class WidgetNode extends AbstractNode
    implements PropertyEditor.Provider, PropertyChangeListener,
    Cloneable
{
    /**
     * The widget this node stands for; its id is used as both the node name and display name.
     */
    private WWidgetElement element;
    private AnimationDocument document;
    
    public WidgetNode(AnimationDocument document,
        WWidgetElement element)
    {
        // Each node gets its own lookup, which the other constructor fills with the node and its
        // element.
        this(document, element, new AKLookup());
    }
    
    public WidgetNode(AnimationDocument document,
        WWidgetElement element, AKLookup lookup)
    {
        // Children.LEAF means a widget node never has children in the tree.
        super(Children.LEAF, lookup);
        this.document = document;
        this.element = element;
        lookup.add(this);
        lookup.add(element);
        // The weak wrapper lets this node be garbage-collected while the element still exists; the
        // listener is then taken off the element.
        element.addPropertyChangeListener(WeakListeners.
            propertyChange(this, element));
        // Set once here, then only refreshed by propertyChange when the id changes.
        updateName();
    }

    public boolean canCut()
    {
        return true;
    }
    
    public boolean canCopy()
    {
        return true;
    }
    
    /**
     * DND_COPY_OR_MOVE lets the drop target choose between copying and moving the widget.
     */
    public Transferable drag () throws IOException
    {
        // copy or move
        return NodeTransfer.transferable(this, NodeTransfer.DND_COPY_OR_MOVE);
    }
 
    public boolean canDestroy()
    {
        return true;
    }
    
    public void destroy() throws IOException
    {
        // The node is destroyed first, then the widget's data is removed from the document.
        super.destroy();
        WidgetContent content = element.getContent();
        // Only simple content carries a text id; its text entry is removed so no orphaned text is
        // left behind.
        if (content instanceof SimpleWidgetContent)
        {
            String textId = ((SimpleWidgetContent)content).getTextId();
            document.getTextManager().remove(textId);
        }
        document.getHudManager().removeWidget(element);
        document.getAnimationSet().removeWidget(element);
        // Marks the document dirty so the deletion counts as an unsaved change.
        document.setModified(true);
    }

    private void updateName()
    {
        String id = element.getId();
        setName(id);
        setDisplayName(id);
    }
    
    public PropertyEditor getPropertyEditor()
    {
        // The panel comes from getDefault(), so it is pointed at this document and widget on each
        // call.
        WidgetPanel p = WidgetPanel.getDefault();
        p.setAnimationDocument(document);
        p.setTarget(element);
        return p;
    }
    
    public void propertyChange(PropertyChangeEvent evt)
    {
        // Only an id change renames the node; other property changes are ignored here.
        if ("id".equals(evt.getPropertyName()))
        {
            updateName();
            document.setModified(true);
        }
    }
    
    /**
     * The null entry puts a separator between the move actions and delete in the popup menu.
     */
    public Action[] getActions(boolean popup) {
        return new Action[] {
            SystemAction.get(MoveUpAction.class),
            SystemAction.get(MoveDownAction.class),
            null,
            SystemAction.get(DeleteAction.class)
        };
    }
}
