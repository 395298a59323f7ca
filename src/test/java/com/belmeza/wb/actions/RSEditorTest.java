/*
 * Exercises the reference-system editor and its transform panel inside a WorldBuilderFixture
 * world. The world holds one body, "arm", joined to the world by a WJoint. Swing work runs through
 * WorldBuilderFixture.onEdt, and the fixture is disposed after each test. The tests check which
 * transform fields are enabled with and without a joint, that reset and clearing the target
 * survive a deleted node, and that TransformEditor hands out matrices unaffected by later
 * setMatrix calls.
 */
package com.belmeza.wb.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belmeza.core.AWRS;
import com.belmeza.core.joints.WJoint;
import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.wb.nodes.RSEditor;
import com.belmeza.wb.nodes.RSNode;
import com.belmeza.wb.nodes.panels.TransformEditor;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTabbedPane;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Test;

/**
 * The reference-system editor's joint panels. Needs a display (xvfb-run).
 */
public class RSEditorTest {

    /**
     * Created by armInWorld; it stays null in tests that never call it, which close checks.
     */
    private WorldBuilderFixture fx;

    @After
    public void close() {
        if (fx != null) {
            fx.dispose();
        }
    }

    /**
     * Depth-first walk that adds c itself when it matches, then each descendant. It returns the
     * list it was given, so callers can chain get(0).
     */
    private static <T> List<T> find(Component c, Class<T> type, List<T> found) {
        if (type.isInstance(c)) {
            found.add(type.cast(c));
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                find(child, type, found);
            }
        }
        return found;
    }

    /** Enabled state of every text field on the transform and transform-move tabs. */
    private static List<Boolean> transformFieldsEnabled(RSEditor editor) {
        // Uses the first JTabbedPane in depth-first order.
        JTabbedPane tabs = find(editor.getControl(), JTabbedPane.class, new ArrayList<>()).get(0);
        List<Boolean> states = new ArrayList<>();
        // Looks at the first and the last tab. With a single tab these are the same tab, and its
        // fields are counted twice.
        for (int tab : new int[]{0, tabs.getTabCount() - 1}) {
            for (JTextComponent field : find(tabs.getComponentAt(tab), JTextComponent.class, new ArrayList<>())) {
                states.add(field.isEnabled());
            }
        }
        return states;
    }

    private AWRS armInWorld() {
        fx = new WorldBuilderFixture();
        AWRS arm = new AWRS("arm");
        fx.environment.addObject(arm);
        // Joins arm to fx.world with an identity matrix, so arm's node has a joint whose transform
        // can be edited.
        new WJoint(fx.world, arm, new WHMatrix());
        return arm;
    }

    @Test
    public void jointTransformLockedOnlyWhileANodeWithoutJointIsShown() throws Exception {
        AWRS arm = armInWorld();
        WorldBuilderFixture.onEdt(() -> {
            RSEditor editor = new RSEditor();
            editor.setTarget(fx.worldNode());
            List<Boolean> states = transformFieldsEnabled(editor);
            // Checked first so that a missing panel cannot pass the contains(true) check below
            // with an empty list.
            assertFalse(states.isEmpty());
            assertFalse(states.contains(true));
            editor.setTarget(fx.node(arm));
            assertFalse(transformFieldsEnabled(editor).contains(false));
            return null;
        });
    }

    @Test
    public void resetOnADeletedNodeAndThenNoNodeDoesNotThrow() throws Exception {
        AWRS arm = armInWorld();
        WorldBuilderFixture.onEdt(() -> {
            RSEditor editor = new RSEditor();
            RSNode armNode = fx.node(arm);
            editor.setTarget(armNode);
            // The node is destroyed while still the target. The test passes only if neither reset
            // nor setTarget(null) throws.
            armNode.destroy();
            // the deleted node has no reference system any more
            editor.reset();
            editor.setTarget(null);
            return null;
        });
    }

    @Test
    public void matrixReturnedEarlierIsNotChangedBySetMatrix() {
        TransformEditor editor = new TransformEditor();
        WHMatrix first = new WHMatrix();
        first.setTranslation(new W3Vector(1, 2, 3));
        editor.setMatrix(first);
        WHMatrix returned = editor.getMatrix();
        // After an identity matrix is set, returned still holds x = 1 in m03 and z = 3 in m23, so
        // getMatrix's result is not tied to the editor's later state.
        editor.setMatrix(new WHMatrix());
        assertEquals(1.0, returned.m03, 1e-6);
        assertEquals(3.0, returned.m23, 1e-6);
    }
}
