package com.belmeza.appkit.picking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belmeza.matrix.W3Vector;

import org.junit.Test;

public class PickSelectionTest {

    @Test
    public void directedLinePicksTheSegmentCrossingTheRay() {
        GapUtils gv = new GapUtils();
        gv.lineVector.setValues(0, 0, 1);
        gv.tSelection = Double.MAX_VALUE;
        gv.gGapO = 0.1;
        AKDirSelection s = new AKDirSelection(new W3Vector(-1, 0, 5), new W3Vector(1, 0, 5));
        assertTrue(s.pickSelection(gv, 1));
        assertEquals(5, gv.tSelection, 1e-9);
    }
}
