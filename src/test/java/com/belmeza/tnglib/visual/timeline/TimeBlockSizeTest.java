/*
 * Checks that a parallel block reports zero width while empty, and zero height when its only
 * member is an empty serial block.
 */
package com.belmeza.tnglib.visual.timeline;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TimeBlockSizeTest {

    @Test
    public void emptyBlocksHaveZeroSize() {
        ParallelBlock parallel = new ParallelBlock(null);
        assertEquals(0, parallel.getXSize(), 0);

        // an empty sequence inside a parallel block
        parallel.add(new SerialBlock(null, false));
        assertEquals(0, parallel.getYSize(), 0);
    }
}
