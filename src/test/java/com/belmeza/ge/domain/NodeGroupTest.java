/*
 * Checks that adding a node again to the parent it already has leaves exactly one entry and keeps
 * the parent link.
 */
package com.belmeza.ge.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Collections;

import org.junit.Test;

public class NodeGroupTest {

    @Test
    public void reAddingTheOnlyChildKeepsIt() {
        NodeGroup<NodeGroup> parent = new NodeGroup<NodeGroup>();
        NodeGroup child = new NodeGroup();
        parent.addChild(child);
        // The second add first detaches the child, emptying the list back to null, and then adds
        // it again.
        parent.addChild(child);
        assertEquals(Collections.singletonList(child), parent.getChildren());
        assertSame(parent, child.getParentNode());
    }
}
