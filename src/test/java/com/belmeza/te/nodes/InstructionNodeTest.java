/*
 * Checks which paste types an instruction node offers when another instruction node is on the
 * clipboard. A set is built in a temp folder holding one sequence with a parallel element, a
 * serial element inside it and a delay inside that. The set is wrapped in an AnimationDocument
 * with an environment and a viewer, and NodeBuilder makes nodes for the outer container and for
 * the innermost leaf. A cut of the container must offer no way to paste onto its own descendant,
 * while a copy offers one.
 */
package com.belmeza.te.nodes;

import static org.junit.Assert.assertEquals;

import com.belmeza.appkit.utils.AKViewerConfig;
import com.belmeza.core.WEnvironment;
import com.belmeza.te.AnimationDocument;
import com.belmeza.tnglib.runtime.elements.WAnimationSequence;
import com.belmeza.tnglib.runtime.elements.WAnimationSet;
import com.belmeza.tnglib.runtime.elements.WDelayElement;
import com.belmeza.tnglib.runtime.elements.WParallelElement;
import com.belmeza.tnglib.runtime.elements.WSerialElement;
import com.belmeza.units.MMKS;
import com.belmeza.viewer.WViewer;
import com.belmeza.viewer.WViewerConfig;

import java.nio.file.Files;

import org.junit.Test;
import org.openide.nodes.Node;
import org.openide.nodes.NodeTransfer;

/**
 * Cut, copy and paste of instruction nodes in the sequence tree.
 */
public class InstructionNodeTest {

    static {
        // Set in the static initializer so the property is in place before the viewer is built.
        System.setProperty("opengl.factory.class.name", "jogl.stub.NullGLDrawableFactory");
    }

    @Test
    public void containerIsNotMovedIntoItsOwnSubtree() throws Exception {
        WAnimationSet set = new WAnimationSet(Files.createTempDirectory("te-nodes").toFile());
        WAnimationSequence seq = new WAnimationSequence();
        WParallelElement outer = new WParallelElement();
        WSerialElement inner = new WSerialElement();
        WDelayElement leaf = new WDelayElement();
        inner.add(leaf);
        outer.add(inner);
        seq.add(outer);
        set.addSequence(seq);
        WEnvironment environment = new WEnvironment(MMKS.newInstance());
        WViewer viewer = new WViewer(new WViewerConfig(AKViewerConfig.getInstance().getDefaultConfig()), false);
        viewer.setEnvironment(environment);
        // The document ties set, environment and viewer together; NodeBuilder takes it along with
        // each element.
        AnimationDocument doc = new AnimationDocument(set, environment, viewer);
        // Nodes are built separately for the container and for the leaf two levels below it.
        Node outerNode = NodeBuilder.build(outer, doc);
        Node leafNode = NodeBuilder.build(leaf, doc);

        // cut the outer container, paste onto the instruction nested in it: not offered
        assertEquals(0, leafNode.getPasteTypes(NodeTransfer.transferable(outerNode, NodeTransfer.CLIPBOARD_CUT)).length);
        // a copy of it may go there
        assertEquals(1, leafNode.getPasteTypes(NodeTransfer.transferable(outerNode, NodeTransfer.CLIPBOARD_COPY)).length);
    }
}
