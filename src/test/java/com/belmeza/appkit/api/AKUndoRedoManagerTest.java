package com.belmeza.appkit.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.junit.Test;

public class AKUndoRedoManagerTest {

    /** Object edited in the test. */
    static final class Box {
        String name;
    }

    /** Memento of a Box, as the world builder nodes make them. */
    static final class BoxState implements AKUndoableEdit.State {
        private final Box box;
        private final String name;

        BoxState(Box box) {
            this.box = box;
            this.name = box.name;
        }

        @Override
        public void restore() {
            box.name = name;
        }

        @Override
        public void die() {
        }
    }

    @Test
    public void undoAndRedoRestoreTheCapturedStatesAndNotify() {
        Box box = new Box();
        box.name = "before";
        AKUndoRedoManager manager = new AKUndoRedoManager();
        final AtomicInteger changes = new AtomicInteger();
        manager.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                changes.incrementAndGet();
            }
        });

        AKUndoableEdit edit = new AKUndoableEdit(new BoxState(box));
        box.name = "after";
        edit.end(new BoxState(box));
        manager.addEditAndNotify(edit);

        assertTrue(changes.get() > 0);
        assertTrue(manager.canUndo());
        assertFalse(manager.canRedo());

        manager.undo();
        assertEquals("before", box.name);
        assertTrue(manager.canRedo());

        manager.redo();
        assertEquals("after", box.name);
    }
}
