/*
 * Builds an animation set with one sequence holding a 200 ms delay, wraps it in an
 * AnimationDocument, and runs add, edit and remove edits through the document's AKUndoRedoManager.
 * Each edit is applied first and only then registered with addEditAndNotify. Every undo and redo
 * is checked against the sequence's count, order, container links and summed duration.
 */
package com.belmeza.te.undo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.belmeza.appkit.api.AKUndoRedoManager;
import com.belmeza.io.WFileUtils;
import com.belmeza.te.AnimationDocument;
import com.belmeza.appkit.utils.AKViewerConfig;
import com.belmeza.core.WEnvironment;
import com.belmeza.tnglib.runtime.elements.AWInstruction;
import com.belmeza.tnglib.runtime.elements.WAnimationSequence;
import com.belmeza.tnglib.runtime.elements.WAnimationSet;
import com.belmeza.tnglib.runtime.elements.WDelayElement;
import com.belmeza.units.MMKS;
import com.belmeza.viewer.WViewer;
import com.belmeza.viewer.WViewerConfig;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * An instruction added from the palette, edited in its property panel and removed, each step
 * undone and redone through the document's undo manager.
 */
public class InstructionEditsTest {

    static {
        // Set in the static initializer so the property is in place before the viewer is built.
        System.setProperty("opengl.factory.class.name", "jogl.stub.NullGLDrawableFactory");
    }

    @Test
    public void addEditRemoveUndoRedo() throws Exception {
        File dir = Files.createTempDirectory("te-undo").toFile();
        WAnimationSet set = new WAnimationSet(dir);
        WAnimationSequence seq = new WAnimationSequence();
        WDelayElement first = new WDelayElement();
        first.setDuration(200f);
        seq.add(first);
        set.addSequence(seq);
        WEnvironment environment = new WEnvironment(MMKS.newInstance());
        WViewer viewer = new WViewer(new WViewerConfig(AKViewerConfig.getInstance().getDefaultConfig()), false);
        viewer.setEnvironment(environment);
        AnimationDocument doc = new AnimationDocument(set, environment, viewer);
        AKUndoRedoManager undo = doc.getUndoRedoManager();

        // add: a clone of the palette prototype, with the default duration, after the first
        WDelayElement prototype = new WDelayElement();
        // exec inserts a clone of the prototype at index 1 and returns the edit, so registering it
        // afterwards only records it.
        AddInstructionEdit add = AddInstructionEdit.exec(doc, seq, prototype, 1);
        undo.addEditAndNotify(add);
        assertEquals(2, seq.getCount());
        AWInstruction added = seq.get(1);
        assertNotSame(prototype, added);
        // 1000 is the clone's default duration, so the sequence lasts 200 + 1000 = 1200.
        assertEquals(1000f, added.getDuration(), 0f);
        assertEquals(1200f, seq.getDuration(), 0f);
        undo.undo();
        assertEquals(1, seq.getCount());
        assertEquals(200f, seq.getDuration(), 0f);
        undo.redo();
        // Redo puts back the same instance that undo removed, not a new clone.
        assertSame(added, seq.get(1));

        // edit: as the delay panel applies a new duration
        InstructionStateEdit edit = new InstructionStateEdit(added, doc);
        // The edit is created before the change and ended after it, so it spans the duration
        // change from 1000 to 2500.
        doc.rollback();
        added.setDuration(2500f);
        edit.end();
        undo.addEditAndNotify(edit);
        // 200 + 2500 = 2700.
        assertEquals(2700f, seq.getDuration(), 0f);
        undo.undo();
        assertEquals(1000f, added.getDuration(), 0f);
        assertEquals(1200f, seq.getDuration(), 0f);
        undo.redo();
        assertEquals(2500f, added.getDuration(), 0f);

        // remove: the first instruction, put back at its place by undo
        RemoveInstructionEdit remove = RemoveInstructionEdit.build(doc, first);
        // Unlike add, remove is built first and applied with doEdit before it is recorded.
        remove.doEdit();
        undo.addEditAndNotify(remove);
        assertEquals(1, seq.getCount());
        assertSame(added, seq.get(0));
        // Removal clears the container link; undo restores both the position at index 0 and the
        // link.
        assertEquals(null, first.getContainer());
        undo.undo();
        assertEquals(2, seq.getCount());
        assertSame(first, seq.get(0));
        assertSame(seq, first.getContainer());
        undo.redo();
        assertEquals(1, seq.getCount());

        // and all the way back
        undo.undo();
        undo.undo();
        undo.undo();
        assertEquals(1, seq.getCount());
        assertSame(first, seq.get(0));
        assertEquals(200f, seq.getDuration(), 0f);
        WFileUtils.deleteRecursively(dir);
    }
}
