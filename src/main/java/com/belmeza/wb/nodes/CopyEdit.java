/*
 * Undoable edit that attaches copies of reference systems under a destination reference system
 * while keeping each one's world pose. exec works out each item's transform relative to the
 * destination, adds the item's tree to the environment and joins it to the destination with a new
 * WJoint. undo removes those trees again, and redo reruns exec. The constructor does not perform
 * the copy, so exec must be called once after construction.
 */
package com.belmeza.wb.nodes;

import com.belmeza.core.AWRS;
import com.belmeza.core.WEnvironment;
import com.belmeza.core.joints.WJoint;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.wb.WorldDocument;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * Copy Edit.
 */
public class CopyEdit extends AbstractUndoableEdit {
    
    /** the document */
    private WorldDocument document;
    /** the destination reference system */
    private AWRS awrs;
    /** the list of reference systems */
    private AWRS[] list;
    
    /**
     * Construct a CopyEdit
     */
    public CopyEdit(WorldDocument document, AWRS awrs, AWRS[] list) {
        this.document = document;
        this.awrs = awrs;
        this.list = list;
    }
    
    public void die() {
        super.die();
        document = null;
        awrs     = null;
        list     = null;
    }
    
    public void undo() throws CannotUndoException {
        // super.undo throws CannotUndoException when the edit is dead or already undone, so the
        // fields that die nulls are never reached here.
        super.undo();
        WEnvironment environment = document.getEnvironment();
        
        for (AWRS each : list) {
            environment.removeObjects(each.getTree());
        }
        document.display();
        RSNode node = (RSNode) document.findNode(awrs);
        if (node != null)
            node.updateChildren();
    }
    
    public void redo() throws CannotRedoException {
        super.redo();
        exec();
    }
    
    public void exec() {
        WHMatrix matrix = new WHMatrix();
        awrs.getAbsoluteTransform(matrix);
        // The destination's absolute transform is inverted so that each item's absolute transform
        // can be expressed relative to it. With translations only, an item at x=3 under a
        // destination at x=1 gets a joint offset of x=2.
        matrix.invert();
        WHMatrix temp = new WHMatrix();
        WEnvironment environment = document.getEnvironment();
        for (AWRS each : list) {
            each.getAbsoluteTransform(temp);
            temp.preMultiply(matrix);
            environment.addObjects(each.getTree());
            new WJoint(awrs, each, temp);
            each.updateTreeTransform();
        }
        document.setModified(true);
        document.display();
        RSNode node = (RSNode) document.findNode(awrs);
        if (node != null)
            node.updateChildren();
    }
}
