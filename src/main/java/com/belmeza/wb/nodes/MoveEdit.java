/*
 * Undoable edit that reparents reference systems under a destination while keeping their world
 * pose. For each item, exec works out its transform relative to the destination, saves its current
 * parent joint into a JDescriptor, destroys that joint and joins the item to the destination with
 * a new WJoint. undo destroys the new joints and recreates the saved ones. The tree nodes of old
 * parents and of the destination are refreshed after each step. The constructor only prepares
 * storage, so exec performs the first move and redo repeats it.
 */
package com.belmeza.wb.nodes;

import com.belmeza.core.AWJoint;
import com.belmeza.core.AWRS;
import com.belmeza.core.joints.WJoint;
import com.belmeza.core.joints.utils.JDescriptor;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.wb.WorldDocument;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * Move Edit.
 */
public class MoveEdit extends AbstractUndoableEdit {
    
    /** the document */
    private WorldDocument document;
    /** the destination reference system */
    private AWRS dest;
    /** the list of reference systems */
    private AWRS[] list;
    /** the list of descriptor */
    private JDescriptor[] jdescriptors;
    
    /**
     * Construct a MoveEdit.
     */
    public MoveEdit(WorldDocument document, AWRS dest, AWRS[] list) {
        this.document = document;
        this.dest = dest;
        this.list = list;
        jdescriptors = new JDescriptor[list.length];
    }
    
    public void die() {
        super.die();
        document     = null;
        dest         = null;
        list         = null;
        for (JDescriptor each : jdescriptors) {
            if (each != null) {
                each.dispose();
            }
        }
    }
    
    public void undo() throws CannotUndoException {
        super.undo();
        // i walks list and jdescriptors in the same order in which exec filled them.
        int i = 0;
        for (AWRS each : list) {
            AWJoint current = each.getParent();
            if (current != null) {
                // The joint that exec created is destroyed first, then the saved joint is rebuilt
                // from its descriptor.
                current.destroy();
            }
            JDescriptor jDescriptor = jdescriptors[i++];
            if (jDescriptor != null) {
                jDescriptor.create();
                RSNode oldParentNode = (RSNode) document.findNode(jDescriptor.getParent());
                if (oldParentNode != null) {
                    oldParentNode.updateChildren();
                }
            }
        }
        document.display();
        RSNode node = (RSNode) document.findNode(dest);
        if (node != null)
            node.updateChildren();
    }
    
    public void redo() throws CannotRedoException {
        super.redo();
        exec();
    }
    
    public void exec() {
        WHMatrix matrix = new WHMatrix();
        dest.getAbsoluteTransform(matrix);
        matrix.invert();
        WHMatrix temp = new WHMatrix();
        int i = 0;
        for (AWRS each : list) {
            each.getAbsoluteTransform(temp);
            temp.preMultiply(matrix);
            AWJoint current = each.getParent();
            JDescriptor jDescriptor = jdescriptors[i];
            if (current != null) {
                // On redo, a descriptor left by an earlier exec is reused.
                if(jDescriptor == null) {
                    jDescriptor = new JDescriptor();
                }
                jDescriptor.store(current);
            } else {
                if(jDescriptor != null) {
                    jDescriptor.dispose();
                }
            }
            jdescriptors[i] = jDescriptor;
            if (current != null) {
                // The old parent's node is looked up before the joint is destroyed, then refreshed
                // once the item has left it.
                RSNode oldParentNode = (RSNode) document.findNode(current.getParent());
                current.destroy();
                if (oldParentNode != null) {
                    oldParentNode.updateChildren();
                }
            }
            new WJoint(dest, each, temp);
            i++;
        }
        document.setModified(true);
        document.display();
        RSNode node = (RSNode) document.findNode(dest);
        if (node != null)
            node.updateChildren();
    }
}
