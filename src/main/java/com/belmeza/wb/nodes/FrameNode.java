/*
 * Tree node with no children that represents one frame of a reference system. It listens weakly to
 * both the frame and its container, so the name, which is built from the container id and the
 * frame id, stays current. It exposes the shared FrameEditor through its lookup and retargets that
 * editor to this node whenever it is requested. Deletion goes through RemoveFrameEdit, either run
 * later on the event queue by destroy or handed out by createDeleteEdit. FrameState is the memento
 * that FrameEditor uses to record undoable changes to id, type and matrix.
 */
package com.belmeza.wb.nodes;

import com.belmeza.appkit.api.AKUndoableEdit;
import com.belmeza.appkit.cookies.PropertyEditor;
import com.belmeza.appkit.utils.AKLookup;
import com.belmeza.appkit.utils.CompoundNodeDelete;
import com.belmeza.core.AWRS;
import com.belmeza.core.WFrame;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.wb.WorldDocument;
import com.belmeza.wb.actions.FrameFitView;

import java.awt.EventQueue;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;

import javax.swing.Action;

import org.openide.actions.CopyAction;
import org.openide.actions.CutAction;
import org.openide.actions.DeleteAction;
import org.openide.actions.PasteAction;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.util.WeakListeners;
import org.openide.util.actions.SystemAction;

/**
 * Frame node.
 */
public final class FrameNode extends AbstractNode implements CompoundNodeDelete.Provider, PropertyChangeListener {

    /** the document which the frame belongs to */
    private WorldDocument document;
    /** the frame */
    private WFrame frame;
    
    /**
     * Construct a FrameNode.
     *
     * @param document the document
     * @param frame the frame
     */
    public FrameNode(WorldDocument document, WFrame frame) {
        this(document, frame, new AKLookup());
    }
    
    private FrameNode(WorldDocument document, WFrame frame, AKLookup lookup) {
        super(Children.LEAF, lookup);
        this.document = document;
        this.frame = frame;
        setIconBaseWithExtension("images/frame.png");
        // WeakListeners keep the frame from holding this node alive. The container is observed too
        // because its id is part of this node's name.
        frame.addPropertyChangeListener(WeakListeners.propertyChange(this, frame));
        lookup.add(new PropertyEditor.Provider() {
            public final PropertyEditor getPropertyEditor() {
                // Each request points the single FrameEditor at this node, so only one frame is
                // edited at a time.
                FrameEditor instance = FrameEditor.getDefault();
                instance.setTarget(FrameNode.this);
                return instance;
            }
        });
        AWRS awrs = frame.getContainer();
        awrs.addPropertyChangeListener(WeakListeners.propertyChange(this, awrs));
    }
    
    /**
     * Update display name.
     */
    final void updateDisplayName() {
        // For container id "arm", frame id "tip" and type "tool" this yields "arm.tip [tool]"; a
        // null or empty type leaves "arm.tip". The same string is used as both name and display
        // name.
        String s = frame.getContainer().getId() + "." + frame.getId();
        String type = frame.getType();
        if (type != null && !type.isEmpty()) {
            s += " [" + frame.getType() + "]";
        }
        setName(s);
        setDisplayName(s);
    }
    
    public final String getHtmlDisplayName() {
        StringBuilder sb = new StringBuilder();
        sb.append("<html>");
        // Only the qualified id is italic; the type suffix follows the closing tag.
        sb.append("<i>");
        sb.append(frame.getContainer().getId()).append('.');
        sb.append(frame.getId());
        sb.append("</i>");
        String type = frame.getType();
        if (type != null && !type.isEmpty()) {
            sb.append(" [").append(frame.getType()).append("]");
        }
        sb.append("</html>");
        return sb.toString();
    }
    
    public final void propertyChange(PropertyChangeEvent evt) {
        String p = evt.getPropertyName();
        // An "id" event from either the frame or the container rebuilds the name.
        if ("id".equals(p) || "id".equals(p)) {
            updateDisplayName();
        }
    }
    
    public final Action[] getActions(boolean context) {
        return new Action[] {
            getPreferredAction(),
            null,
            SystemAction.get(CutAction.class),
            SystemAction.get(CopyAction.class),
            SystemAction.get(PasteAction.class),
            null,
            SystemAction.get(DeleteAction.class),
        };
    }
    
    public final Action getPreferredAction() {
        return new FrameFitView(document.getViewer(), frame);
    }
    
    public final boolean isEditable() {
        // The frame whose id is "ROOT" can't be edited, and canDestroy reuses this check so it
        // can't be deleted either.
        return !"ROOT".equals(frame.getId());
    }
    
    public final boolean canDestroy() {
        return isEditable();
    }
    
    public final void destroy() throws IOException {
        if (document != null && frame != null) {
            // The edit is built now, while document and frame are set, but it is executed and
            // registered later on the event-dispatch thread; the node itself is destroyed right
            // away.
            final RemoveFrameEdit edit = RemoveFrameEdit.build(document, frame);
            final WorldDocument doc = document;
            EventQueue.invokeLater(new Runnable() {
                public final void run() {
                    edit.doEdit();
                    doc.getUndoRedoManager().addEditAndNotify(edit);
                }
            });
        }
        super.destroy();
    }
    
    public final CompoundNodeDelete.DeleteEdit createDeleteEdit() {
        if (document != null && frame != null) {
            return RemoveFrameEdit.build(document, frame);
        }
        // Without a document or a frame, no delete edit is produced.
        return null;
    }
    
    final FrameNode findNodeFor(WFrame frame) {
        // Identity comparison: only the very frame object this node wraps matches.
        return (frame == this.frame) ? this : null;
    }
    
    final WorldDocument getDocument() {
        return document;
    }
    
    final WFrame getFrame() {
        return frame;
    }
    
    final AKUndoableEdit.State createState() {
        return new FrameState(this);
    }
    
    /**
     * Memento state
     */
    static final class FrameState implements AKUndoableEdit.State {
        
        private WorldDocument document;
        private WFrame frame;
        private String id;
        private String type;
        private WHMatrix matrix;
        
        private FrameState(FrameNode node) {
            document = node.getDocument();
            frame    = node.frame;
            id       = frame.getId();
            type     = frame.getType();
            // The matrix is kept as a new WHMatrix built from the frame's matrix. restore writes
            // its values back with setValues rather than replacing the frame's matrix object.
            matrix   = new WHMatrix(frame.getMatrix());
        }
        
        public final void restore() {
            frame.setId(id);
            frame.setType(type);
            frame.getMatrix().setValues(matrix);
            // The node is looked up from the document rather than stored, so the name is refreshed
            // only if a node for this frame currently exists.
            FrameNode node = (FrameNode) document.findNode(frame);
            if (node != null)
                node.updateDisplayName();
            document.display();
        }
        
        public final void die() {
            document = null;
            frame = null;
            id = null;
            type = null;
            matrix = null;
        }
    }
}
